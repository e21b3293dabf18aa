/*
 * Shows a single text message in the text_dialog layout, with the fade and touch-outside handling
 * inherited from BaseDialog.
 */
package com.wellara.sharedlibrary.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.callback.Callback;

public class SimpleTextDialog extends BaseDialog {
    private TextView textView;

    @Override
    public BaseDialog build() {
        return inflateLayout();
    }

    public SimpleTextDialog(Context context, Callback callback) {
        super(context, callback);
    }

    /**
     * Writes straight to textView, so both setText overloads need build or inflateLayout first;
     * otherwise textView is null and they throw.
     */
    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(int textRes) {
        textView.setText(textRes);
    }

    public SimpleTextDialog inflateLayout() {
        View v = inflate(getContext(), R.layout.text_dialog, (ViewGroup) getRootView());
        textView = v.findViewById(R.id.text);
        addDialogView(v);
        return this;
    }
}
