/*
 * Shows a loading message with no Callback and no fade; showFailure swaps in the failure text and
 * dismisses the dialog three seconds later.
 */
package com.wellara.sharedlibrary.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellara.sharedlibrary.R;

public class LoadingDialog extends BaseDialog {
    private TextView textView;

    @Override
    public BaseDialog build() {
        return inflateLayout();
    }

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog inflateLayout() {
        View v = inflate(getContext(), R.layout.text_dialog, (ViewGroup) getRootView());
        textView = v.findViewById(R.id.text);
        textView.setText(R.string.loading_ad_dialog_title);

        // With animation off, show sets alpha 1 at once and dismiss detaches immediately.
        setAnimationEnabled(false);
        addDialogView(v);
        return this;
    }

    /**
     * Needs inflateLayout first, since textView is only set there; new Handler() binds to the
     * calling thread's Looper, so call this on the UI thread.
     */
    public void showFailure() {
        textView.setText(R.string.loading_ad_dialog_failed);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }
}
