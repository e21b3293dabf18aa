/*
 * Adapts Chartboost interstitials at one configured location to the VideoAdProvider contract. A
 * single delegate turns SDK callbacks into listener events and sends each one to the cache
 * listener and the show listener when they are set. This class never registers that delegate
 * itself; getDelegate hands it out. cacheAd requests an interstitial, isReady asks the SDK whether
 * one is cached, and showAd displays it, all using the same location string read from resources.
 */
package com.wellara.sharedlibrary.ads;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.utils.ResourceUtils;

public class ChartboostVideoAd extends VideoAdProvider {

    /**
     * Dismissal is reported as onAdWatched and closing as onAdClosed; listeners see them in
     * whatever order the SDK calls these two methods.
     */
    private ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
        // Both should-methods keep the SDK's default decision, so this class filters no requests
        // or displays.
        @Override
        public boolean shouldRequestInterstitial(String location) {
            return super.shouldRequestInterstitial(location);
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return super.shouldDisplayInterstitial(location);
        }

        @Override
        public void didCacheInterstitial(String location) {
            super.didCacheInterstitial(location);

            if (cacheListener != null) {
                cacheListener.onAdCached();
            }
            if (showListener != null) {
                showListener.onAdCached();
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError type) {
            super.didFailToLoadInterstitial(location, type);

            if (cacheListener != null) {
                cacheListener.onAdFailed();
            }
            if (showListener != null) {
                showListener.onAdFailed();
            }
        }

        @Override
        public void didDismissInterstitial(String location) {
            super.didDismissInterstitial(location);

            if (cacheListener != null) {
                cacheListener.onAdWatched();
            }
            if (showListener != null) {
                showListener.onAdWatched();
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            super.didCloseInterstitial(location);

            if (cacheListener != null) {
                cacheListener.onAdClosed();
            }
            if (showListener != null) {
                showListener.onAdClosed();
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            super.didClickInterstitial(location);

            if (cacheListener != null) {
                cacheListener.onAdClicked();
            }
            if (showListener != null) {
                showListener.onAdClicked();
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            super.didDisplayInterstitial(location);

            if (cacheListener != null) {
                cacheListener.onAdShown();
            }
            if (showListener != null) {
                showListener.onAdShown();
            }
        }
    };

    public ChartboostVideoAd() {
        super(false);
    }

    @Override
    public boolean isReady() {
        // The location string must match the one used in cacheAd and showAd, or this checks a
        // different cache.
        return Chartboost.hasInterstitial(ResourceUtils.getString(R.string.chartboost_video_location));
    }

    @Override
    public void cacheAd(RewardedListener listener) {
        Logger.verbose(tag, Logger.LogCategory.OTHER, "Caching Video Ad");

        // cache video
        cacheListener = listener;
        // With loaded set, the listener fails at once and no interstitial is requested.
        if (loaded) {
            listener.onAdFailed();
        }
        else {
            Chartboost.cacheInterstitial(ResourceUtils.getString(R.string.chartboost_video_location));
        }
    }

    @Override
    public void showAd(RewardedListener listener) {
        Logger.verbose(tag, Logger.LogCategory.OTHER, "Showing Video Ad");

        // Assigned before showing so that the display, click, dismiss and close callbacks reach
        // this caller.
        showListener = listener;
        // show video
        Chartboost.showInterstitial(ResourceUtils.getString(R.string.chartboost_video_location));
    }

    /**
     * Returns the single delegate instance whose callbacks drive every listener notification from
     * this provider.
     */
    public ChartboostDelegate getDelegate() {
        return chartboostDelegate;
    }
}
