/*
 * Has no default methods, so every implementer must define all six callbacks.
 */
package com.wellara.sharedlibrary.ads;

/**
 * Listener type taken by VideoAdProvider and by AdManager's video calls.
 */
public interface RewardedListener {

    void onAdShown();
    void onAdClosed();
    void onAdWatched();
    void onAdClicked();
    void onAdCached();
    void onAdFailed();
}
