/*
 * Hooks default to allowing or ignoring; the should-methods are consulted before caching or
 * showing.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Stand-in for the Chartboost delegate (ads are not served here), its interstitial events:
 * shouldRequestInterstitial, shouldDisplayInterstitial, didCacheInterstitial,
 * didFailToLoadInterstitial, didDismissInterstitial, didCloseInterstitial, didClickInterstitial,
 * didDisplayInterstitial. Each does nothing (or allows) unless overridden.
 */
public abstract class ChartboostDelegate {
    public boolean shouldRequestInterstitial(String location) {
        return true;
    }

    public boolean shouldDisplayInterstitial(String location) {
        return true;
    }

    public void didCacheInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didDismissInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didClickInterstitial(String location) {
    }

    public void didDisplayInterstitial(String location) {
    }
}
