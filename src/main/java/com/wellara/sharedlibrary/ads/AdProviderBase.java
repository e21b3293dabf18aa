/*
 * Abstract base for ad providers. It holds a log tag taken from the runtime class name, a loaded
 * flag fixed by the constructor, and separate listeners for caching and showing.
 */
package com.wellara.sharedlibrary.ads;

public abstract class AdProviderBase {

    protected final String tag = getClass().getSimpleName();

    protected boolean loaded;
    protected VideoAdListener cacheListener;
    protected VideoAdListener showListener;

    public AdProviderBase(boolean loaded) {
        this.loaded = loaded;
    }

    public abstract boolean isReady();
    public abstract void cacheAd(VideoAdListener delegate);
    public abstract void showAd(VideoAdListener delegate);
}
