package com.wellara.sharedlibrary.ads;

/**
 * Listener type taken by AdProviderBase; the video providers here take RewardedListener.
 */
public interface VideoAdListener {

    void onAdOpened();
    void onAdStarted();
    void onAdFailedToLoad();
    void onAdClosed();
    void onAdLeftApplication();
}
