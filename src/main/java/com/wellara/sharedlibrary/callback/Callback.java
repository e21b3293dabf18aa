package com.wellara.sharedlibrary.callback;

/**
 * Two-hook listener; the firing code decides what the first and second events stand for.
 */
public interface Callback {

    void onFirstEvent();

    void onSecondEvent();
}
