package com.wellara.sharedlibrary.ads;

/**
 * A listener that ignores all video ad events.
 */
public class NoOpVideoAdListener implements RewardedListener {

    /**
     * Every callback is empty, so this can go to cacheAd or showAd when the caller wants no
     * events.
     */
    @Override
    public void onAdShown() {}
    @Override
    public void onAdClosed() {}
    @Override
    public void onAdWatched() {}
    @Override
    public void onAdClicked() {}
    @Override
    public void onAdCached() {}
    @Override
    public void onAdFailed() {}
}
