/*
 * Builds the library's dialogs from an integer type code and shows them, wrapping the caller's
 * callbacks so that a null callback is allowed. createDialog maps a code to a dialog class.
 * showDialog attaches a dismiss listener to an existing dialog and shows it with the dialog's own
 * context. showNewDialog does both steps for a new dialog.
 */
package com.wellara.sharedlibrary.controllers;

import android.content.Context;

import com.wellara.sharedlibrary.dialog.BaseDialog;
import com.wellara.sharedlibrary.dialog.DropdownDialog;
import com.wellara.sharedlibrary.dialog.SavedGamesDialog;
import com.wellara.sharedlibrary.dialog.ConfirmationDialog;
import com.wellara.sharedlibrary.dialog.SettingsDialog;
import com.wellara.sharedlibrary.dialog.SimpleTextDialog;
import com.wellara.sharedlibrary.callback.Callback;

/**
 * The factory for dialogs to initialize them.
 */
public class DialogFactory {

    public BaseDialog createDialog(Context context, int type) {
        return createDialog(context, type, null);
    }

    public BaseDialog createDialog(Context context, int type, final Callback callback) {
        // Stays null for any code outside 0 to 5, so callers of createDialog must handle null.
        BaseDialog dialog = null;

        switch (type) {
            case 0:
                dialog = new SettingsDialog(context, callback);
                break;
            // Codes 1 and 2 both create a DropdownDialog and differ only in the dropdown type
            // passed to it.
            case 1:
                dialog = new DropdownDialog(context, callback, DropdownDialog.DropdownType.FAQ);
                break;
            case 2:
                dialog = new DropdownDialog(context, callback, DropdownDialog.DropdownType.TPS);
                break;
            case 3:
                dialog = new SimpleTextDialog(context, callback);
                break;
            case 4:
                dialog = new SavedGamesDialog(context, callback);
                break;
            case 5:
                dialog = new ConfirmationDialog(context, callback);
                break;
            default:
                break;
        }

        return dialog;
    }

    public void showDialog(final BaseDialog dialog) {
        showDialog(dialog, null);
    }

    public void showDialog(final BaseDialog dialog, final Callback callback) {
        // The wrapper lets callback be null: each dismiss event is forwarded only when a callback
        // was given.
        dialog.setDialogListener(new Callback() {
            @Override
            public void onDismissStarted() {
                if (callback != null) {
                    callback.onDismissStarted();
                }
            }

            @Override
            public void onDismissed() {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
        // build runs before show, and the context for show comes from the dialog itself, not from
        // a parameter.
        dialog.build().show(dialog.getContext());
    }

    public BaseDialog showNewDialog(Context context, int dialogType) {
        return showNewDialog(context, dialogType, null);
    }

    public BaseDialog showNewDialog(Context context, int dialogType, final Callback callback) {
        // Here the wrapper goes into the dialog's constructor instead of through
        // setDialogListener.
        BaseDialog dialog = createDialog(context, dialogType, new Callback() {
            @Override
            public void onDismissStarted() {
                if (callback != null) {
                    callback.onDismissStarted();
                }
            }

            @Override
            public void onDismissed() {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
        // An unknown code gives null, which is returned without anything being shown.
        if (dialog != null) {
            dialog.build().show(context);
        }

        return dialog;
    }
}
