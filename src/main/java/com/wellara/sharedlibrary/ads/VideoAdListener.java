/*
 * Callbacks for ad open, load failure, load, close and leaving-the-app events.
 */
package com.wellara.sharedlibrary.ads;

public interface VideoAdListener {

    void onAdOpened();
    void onAdFailedToLoad();
    void onAdLoaded();
    void onAdClosed();
    void onAdLeftApplication();
}
