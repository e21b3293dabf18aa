/*
 * Wraps an AdColony interstitial request as a rewarded video provider. cacheAd requests an ad for
 * the zone named in resources. The SDK listener keeps the filled ad and passes each SDK event on
 * to both the cache listener and the show listener. showAd plays the stored ad, and isReady
 * reports true only while a filled ad exists and has not expired.
 */
package com.wellara.sharedlibrary.ads;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.utils.ResourceUtils;

public class AdColonyVideoAd extends VideoAdProvider {

    private AdColonyInterstitial ad;
    /**
     * Both listeners are inherited fields, and each event goes to whichever of them is set, so a
     * listener given to cacheAd also hears show events.
     */
    private AdColonyInterstitialListener adListener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            // Stores the filled ad so isReady and showAd can reach it; a later fill replaces it.
            AdColonyVideoAd.this.ad = ad;
            if (cacheListener != null) {
                cacheListener.onAdCached();
            }
            if (showListener != null) {
                showListener.onAdCached();
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            if (cacheListener != null) {
                cacheListener.onAdFailed();
            }
            if (showListener != null) {
                showListener.onAdFailed();
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            if (cacheListener != null) {
                cacheListener.onAdShown();
            }
            if (showListener != null) {
                showListener.onAdShown();
            }
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            // A close is reported as watched and then closed; no separate completion event from
            // the SDK is used.
            if (cacheListener != null) {
                cacheListener.onAdWatched();
                cacheListener.onAdClosed();
            }
            if (showListener != null) {
                showListener.onAdWatched();
                showListener.onAdClosed();
            }
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            if (cacheListener != null) {
                cacheListener.onAdClicked();
            }
            if (showListener != null) {
                showListener.onAdClicked();
            }
        }

        @Override
        public void onLeftApplication(AdColonyInterstitial ad) {
        }

        @Override
        public void onIAPEvent(AdColonyInterstitial ad, String productId, int engagementType) {
        }
    };

    public AdColonyVideoAd() {
        super(false);
    }

    @Override
    public boolean isReady() {
        // Null before the first fill, and an expired ad counts as not ready, so AdManager skips
        // this provider.
        return ad != null && !ad.isExpired();
    }

    @Override
    public void cacheAd(RewardedListener listener) {
        Logger.verbose(tag, Logger.LogCategory.OTHER, "Caching Video Ad");
        cacheListener = listener;
        // When the inherited loaded flag is set, failure is reported at once with no request,
        // which sends AdManager to the next provider; the listener must not be null.
        if (loaded) {
            listener.onAdFailed();
        } else {
            AdColony.requestInterstitial(ResourceUtils.getString(R.string.adcolony_video_ad_zone), adListener);
        }
    }

    @Override
    public void showAd(RewardedListener listener) {
        Logger.verbose(tag, Logger.LogCategory.OTHER, "Showing Video Ad");
        showListener = listener;
        // With no filled ad, showing fails straight away so AdManager can try the next provider;
        // the listener must not be null.
        if (ad == null) {
            listener.onAdFailed();
        } else {
            ad.show();
        }
    }
}
