/*
 * Gives all five VideoAdListener callbacks empty bodies, so a subclass can override any one of
 * them while the others still do nothing.
 */
package com.wellara.sharedlibrary.ads;

/**
 * An interstitial listener that ignores every event; callers override only the ones they need.
 */
public class InterstitialAdListener implements VideoAdListener {

    @Override
    public void onAdOpened() {}
    @Override
    public void onAdFailedToLoad() {}
    @Override
    public void onAdLoaded() {}
    @Override
    public void onAdClosed() {}
    @Override
    public void onAdLeftApplication() {}
}
