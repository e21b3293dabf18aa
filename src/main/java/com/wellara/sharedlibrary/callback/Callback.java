package com.wellara.sharedlibrary.callback;

/**
 * A dialog's listener: told when its dismiss starts and again once the dialog is removed.
 */
public interface Callback {

    void onDismissStarted();

    void onDismissed();
}
