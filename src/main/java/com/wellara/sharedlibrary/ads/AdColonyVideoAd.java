package com.wellara.sharedlibrary.ads;

import com.adcolony.sdk.m;
import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.utils.ResourceUtils;

/**
 * Forwards every SDK callback to both the cache listener and the show listener, whichever are set.
 * Neither is cleared after use.
 */
public class AdColonyVideoAd extends VideoAdProvider {

    private com.adcolony.sdk.g ad;
    private com.adcolony.sdk.h adListener = new com.adcolony.sdk.h() {
        @Override
        public void a(com.adcolony.sdk.g ad) {
            // Stored before notifying, so isReady can already see the ad inside onAdCached.
            AdColonyVideoAd.this.ad = ad;
            if (cacheListener != null) {
                cacheListener.onAdCached();
            }
            if (showListener != null) {
                showListener.onAdCached();
            }
        }

        @Override
        public void a(m zone) {
            if (cacheListener != null) {
                cacheListener.onAdFailed();
            }
            if (showListener != null) {
                showListener.onAdFailed();
            }
        }

        @Override
        public void b(com.adcolony.sdk.g ad) {
            if (cacheListener != null) {
                cacheListener.onAdShown();
            }
            if (showListener != null) {
                showListener.onAdShown();
            }
        }

        @Override
        public void c(com.adcolony.sdk.g ad) {
            if (cacheListener != null) {
                // Completion is reported as watched, then closed, in that order.
                cacheListener.onAdWatched();
                cacheListener.onAdClosed();
            }
            if (showListener != null) {
                showListener.onAdWatched();
                showListener.onAdClosed();
            }
        }

        @Override
        public void d(com.adcolony.sdk.g ad) {
        }

        @Override
        public void f(com.adcolony.sdk.g ad) {
            if (cacheListener != null) {
                cacheListener.onAdClicked();
            }
            if (showListener != null) {
                showListener.onAdClicked();
            }
        }

        @Override
        public void e(com.adcolony.sdk.g ad) {
        }

        @Override
        public void a(com.adcolony.sdk.g ad, String zoneId, int rewardAmount) {
        }
    };

    public AdColonyVideoAd() {
        super(false);
    }

    @Override
    public boolean isReady() {
        return ad != null && !ad.d();
    }

    @Override
    public void cacheAd(RewardedListener listener) {
        Logger.verbose(tag, Logger.LogCategory.OTHER, "Caching Video Ad");
        cacheListener = listener;
        // When loaded is set, the listener fails at once without a request. The listener must not
        // be null.
        if (loaded) {
            listener.onAdFailed();
        } else {
            com.adcolony.sdk.a_2.a(ResourceUtils.getString(R.string.adcolony_video_ad_zone), adListener);
        }
    }

    @Override
    public void showAd(RewardedListener listener) {
        Logger.verbose(tag, Logger.LogCategory.OTHER, "Showing Video Ad");
        showListener = listener;
        // Without a cached ad the listener gets onAdFailed, which lets AdManager move on to the
        // next provider.
        if (ad == null) {
            listener.onAdFailed();
        } else {
            ad.a();
        }
    }
}
