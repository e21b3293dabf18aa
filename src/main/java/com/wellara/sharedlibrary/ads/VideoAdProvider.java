/*
 * Base for rewarded video providers. It holds a per-class log tag, a loaded flag set at
 * construction, and the listeners saved by cacheAd and showAd.
 */
package com.wellara.sharedlibrary.ads;

public abstract class VideoAdProvider {

    protected final String tag = getClass().getSimpleName();

    protected boolean loaded;
    protected RewardedListener cacheListener;
    protected RewardedListener showListener;

    public VideoAdProvider(boolean loaded) {
        this.loaded = loaded;
    }

    public abstract boolean isReady();
    public abstract void cacheAd(RewardedListener delegate);
    public abstract void showAd(RewardedListener delegate);
}
