/*
 * Offers load and save buttons. Each press opens a ConfirmationDialog from a new DialogFactory,
 * and on confirm it posts LoadGameEvent or SaveGameEvent on the app event bus. After opening the
 * confirmation this dialog dismisses itself, so the confirm-or-cancel choice is handled entirely
 * by the confirmation's listener.
 */
package com.wellara.sharedlibrary.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.eventbus.events.EventHolder;
import com.wellara.sharedlibrary.callback.Callback;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.controllers.DialogFactory;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;
import com.wellara.sharedlibrary.utils.ResourceUtils;

public class SavedGamesDialog extends BaseDialog {
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored mid-fade, which also stops a second tap from opening another confirmation
            // while this dialog fades out.
            if (!isTransitioning()) {
                SdkBootstrap.getAppComponent().getSoundPlayer().playSound(MusicSoundPlayer.SoundIds.clickSound);

                if (v.getId() == R.id.load_button) {
                    Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Dialog pressed load saved game");

                    DialogFactory dialogFactory = new DialogFactory();

                    // 5 is the factory id of the confirmation dialog
                    ConfirmationDialog dialog = (ConfirmationDialog) dialogFactory
                            .createDialog(getContext(), 5);
                    // setText works whether or not createDialog has already built the layout,
                    // since ConfirmationDialog keeps the text until inflation.
                    dialog.setText(ResourceUtils.getString(R.string.saved_games_dialog_load_option_confirmation));
                    dialog.setOnOptionClickedListener(new ConfirmationDialog.OptionClickListener() {
                        // Cancel needs no action because the confirmation dismisses itself.
                        @Override
                        public void onCancel() {

                        }

                        // Confirming only posts a new LoadGameEvent for subscribers of the app
                        // event bus; no loading happens here.
                        @Override
                        public void onConfirm() {
                            SdkBootstrap.getAppComponent().getEventBus().post(new EventHolder.LoadGameEvent());
                        }
                    });
                    dialogFactory.showDialog(dialog);
                } else if (v.getId() == R.id.save_button) {
                    Logger.verbose(tag, Logger.LogCategory.USER_INTERACTION, "Dialog pressed save game");

                    DialogFactory dialogFactory = new DialogFactory();

                    // The cast assumes the factory returns a ConfirmationDialog for id 5; any
                    // other type throws ClassCastException.
                    ConfirmationDialog dialog = (ConfirmationDialog) dialogFactory
                            .createDialog(getContext(), 5);
                    dialog.setText(ResourceUtils.getString(R.string.saved_games_dialog_save_option_confirmation));
                    dialog.setOnOptionClickedListener(new ConfirmationDialog.OptionClickListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            SdkBootstrap.getAppComponent().getEventBus().post(new EventHolder.SaveGameEvent());
                        }
                    });
                    dialogFactory.showDialog(dialog);
                }

                // Runs for both buttons after the confirmation is shown, so this dialog fades out
                // while the confirmation appears.
                dismiss();
            }
        }
    };

    @Override
    public BaseDialog build() {
        return inflateLayout();
    }

    public SavedGamesDialog(Context context, Callback callback) {
        super(context, callback);
    }

    /**
     * Registers only the container panel; a tap outside it dismisses without opening a
     * confirmation.
     */
    public SavedGamesDialog inflateLayout() {
        View v = inflate(getContext(), R.layout.saved_games_dialog, (ViewGroup) getRootView());
        v.findViewById(R.id.load_button).setOnClickListener(clickListener);
        v.findViewById(R.id.save_button).setOnClickListener(clickListener);
        addDialogView(v.findViewById(R.id.container));
        return this;
    }
}
