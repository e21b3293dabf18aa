/*
 * Adapts an AdMob interstitial to the provider interface that AdManager uses. The constructor
 * builds the SDK ad once with the app context and the unit id from resources. Its listener passes
 * each SDK event on to both the cache listener and the show listener. cacheAd starts a load,
 * isReady asks the SDK whether a load has finished, and showAd displays the ad.
 */
package com.wellara.sharedlibrary.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.utils.ResourceUtils;

public class AdMobInterstitialAd extends AdProviderBase {

    private InterstitialAd adMobInterstitial;

    public AdMobInterstitialAd() {
        super(false);
        setUpAd();
    }

    private void setUpAd() {
        // Built once with the application context from SdkBootstrap, so the same instance is
        // reused for every load and show.
        adMobInterstitial = new InterstitialAd(SdkBootstrap.getAppComponent().getContext());
        adMobInterstitial.setAdUnitId(ResourceUtils.getString(R.string.admob_interstitial_ad_unit));
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (cacheListener != null) {
                    cacheListener.onAdClosed();
                }
                if (showListener != null) {
                    showListener.onAdClosed();
                }
            }

            // The SDK error code is dropped, so listeners learn only that loading failed; that is
            // enough to send AdManager on to its next provider.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (cacheListener != null) {
                    cacheListener.onAdFailedToLoad();
                }
                if (showListener != null) {
                    showListener.onAdFailedToLoad();
                }
            }

            @Override
            public void onAdOpened() {
                if (cacheListener != null) {
                    cacheListener.onAdOpened();
                }
                if (showListener != null) {
                    showListener.onAdOpened();
                }
            }

            @Override
            public void onAdLoaded() {
                if (cacheListener != null) {
                    cacheListener.onAdLoaded();
                }
                if (showListener != null) {
                    showListener.onAdLoaded();
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (cacheListener != null) {
                    cacheListener.onAdLeftApplication();
                }
                if (showListener != null) {
                    showListener.onAdLeftApplication();
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Ready only after a load has finished; AdManager checks this before it calls showAd.
        return adMobInterstitial.isLoaded();
    }

    @Override
    public void cacheAd(VideoAdListener listener) {
        Logger.verbose(tag, Logger.LogCategory.OTHER, "Caching Interstitial Ad");
        cacheListener = listener;
        // When loaded is set, onAdFailedToLoad is reported at once without a request, so AdManager
        // moves on. The listener must not be null.
        if (loaded) {
            listener.onAdFailedToLoad();
        } else {
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void showAd(VideoAdListener listener) {
        // No readiness check is made here; show events go to this listener, and the cache listener
        // keeps receiving them too.
        showListener = listener;
        adMobInterstitial.show();
    }
}
