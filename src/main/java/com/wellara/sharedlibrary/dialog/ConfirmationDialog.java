/*
 * Shows a message with cancel and confirm buttons. The stored text is applied on inflation, and
 * either button reports to the OptionClickListener and then dismisses the dialog. setText may be
 * called before or after build, because the text is kept in a field and pushed to the view once it
 * exists.
 */
package com.wellara.sharedlibrary.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.callback.Callback;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;

public class ConfirmationDialog extends BaseDialog {
    private String text;
    private OptionClickListener optionClickListener;
    private TextView textView;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks during a fade are dropped; the first click starts the dismiss, so a double
            // tap cannot fire an option twice.
            if (!isTransitioning()) {
                SdkBootstrap.getAppComponent().getSoundPlayer().playSound(MusicSoundPlayer.SoundIds.clickSound);

                if (v.getId() == R.id.cancel_button) {
                    Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Dialog pressed cancel");

                    if (optionClickListener != null) {
                        optionClickListener.onCancel();
                    }
                } else if (v.getId() == R.id.confirm_button) {
                    Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Dialog pressed confirm");

                    if (optionClickListener != null) {
                        optionClickListener.onConfirm();
                    }
                }

                // Dismiss follows the option callback, so the listener runs before
                // onDismissStarted reaches the Callback.
                dismiss();
            }
        }
    };

    @Override
    public BaseDialog build() {
        return inflateLayout();
    }

    public ConfirmationDialog(Context context, Callback callback) {
        super(context, callback);
    }

    /**
     * A null textView means the layout is not inflated yet; inflateLayout applies the stored text
     * then.
     */
    public void setText(String text) {
        this.text = text;

        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setOnOptionClickedListener(OptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    public ConfirmationDialog inflateLayout() {
        View v = inflate(getContext(), R.layout.confirmation_dialog, (ViewGroup) getRootView());
        textView = v.findViewById(R.id.text);
        textView.setText(text);
        v.findViewById(R.id.cancel_button).setOnClickListener(clickListener);
        v.findViewById(R.id.confirm_button).setOnClickListener(clickListener);
        // Inflating into the dialog returns the dialog itself, so the panel is what is registered.
        addDialogView(v.findViewById(R.id.confirmation_dialog));
        return this;
    }

    /**
     * Both callbacks are optional: with no listener set, a button press only dismisses.
     */
    public interface OptionClickListener {
        void onCancel();

        void onConfirm();
    }
}
