/*
 * Extends the shared dialog factory with three game dialogs. createDialog first asks the
 * superclass, and only if that returns null does the id choose a dialog: 10000 builds the
 * round-end dialog, 10001 the stage selector and 10002 the stage purchase dialog. Any other id
 * leaves the result null.
 */
package com.wellara.mazephase.game;

import android.content.Context;

import com.wellara.mazephase.dialog.RoundEndDialog;
import com.wellara.mazephase.dialog.StagePurchaseDialog;
import com.wellara.mazephase.dialog.StageSelectorDialog;
import com.wellara.sharedlibrary.controllers.DialogFactory;
import com.wellara.sharedlibrary.dialog.BaseDialog;
import com.wellara.sharedlibrary.callback.Callback;

public class GameStageFactory extends DialogFactory {

    @Override public BaseDialog createDialog(Context context, int dialogId, Callback callback) {
        BaseDialog dialog = super.createDialog(context, dialogId, callback);
        // A dialog from the superclass takes precedence, so an id it already handles never reaches
        // this switch.
        if (dialog == null) {
            switch (dialogId) {
                case 10000:
                    dialog = new RoundEndDialog(context, callback);
                    break;
                case 10001:
                    dialog = new StageSelectorDialog(context, callback);
                    break;
                case 10002:
                    dialog = new StagePurchaseDialog(context, callback);
                    break;
            }
        }
        return dialog;
    }

}
