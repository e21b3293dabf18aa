/*
 * Wraps the Google Mobile Ads rewarded video singleton as a VideoAdProvider. The constructor
 * fetches the shared instance and installs one listener that passes every SDK event to two slots
 * from the base class: cacheListener, set by cacheAd, and showListener, set by showAd. The usual
 * sequence is cacheAd, wait for onAdCached, check isReady, then showAd. On close, onAdWatched is
 * sent only if a reward arrived, and onAdClosed follows. onPause, onResume and onDestroy pass the
 * host's lifecycle through to the SDK instance.
 */
package com.wellara.sharedlibrary.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.utils.ResourceUtils;

public class AdMobRewardedAd extends VideoAdProvider {
    /**
     * Obtained once in the constructor from the application context, and used by every other
     * method, so it is non-null after construction.
     */
    private RewardedVideoAd rewardedVideoAd;

    public AdMobRewardedAd() {
        // Starts with loaded false, which makes cacheAd send a load request instead of failing at
        // once.
        super(false);

        // setup listener
        setupListener();
    }

    private void setupListener() {
        // get video ad
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(SdkBootstrap.getAppComponent().getContext());

        // set delegate
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            // Set by onRewarded and read at close, so listeners get onAdWatched just before
            // onAdClosed, never during playback.
            private boolean rewardEarned = false;

            // Both slots hear each event; a slot that was never set is still null and is skipped.
            @Override
            public void onRewardedVideoAdLoaded() {
                // on video ad loaded
                if (cacheListener != null) {
                    cacheListener.onAdCached();
                }
                if (showListener != null) {
                    showListener.onAdCached();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                // on video ad opened
                if (cacheListener != null) {
                    cacheListener.onAdShown();
                }
                if (showListener != null) {
                    showListener.onAdShown();
                }
            }

            @Override
            public void onRewardedVideoStarted() {
                // on video ad started
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // on video ad closed
                if (rewardEarned) {
                    if (cacheListener != null) {
                        cacheListener.onAdWatched();
                    }
                    if (showListener != null) {
                        showListener.onAdWatched();
                    }
                }
                // Cleared before the close callbacks, so the next ad does not inherit a reward
                // from this one.
                rewardEarned = false;

                if (cacheListener != null) {
                    cacheListener.onAdClosed();
                }
                if (showListener != null) {
                    showListener.onAdClosed();
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // set reward
                rewardEarned = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // on video ad left application
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int error) {
                // on video ad failed to load
                if (cacheListener != null) {
                    cacheListener.onAdFailed();
                }
                if (showListener != null) {
                    showListener.onAdFailed();
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // True once the SDK has finished loading an ad, which is the same moment onAdCached fires.
        return rewardedVideoAd.isLoaded();
    }

    @Override
    public void cacheAd(RewardedListener listener) {
        Logger.verbose(tag, Logger.LogCategory.OTHER, "Caching Video Ad");

        // cache video
        cacheListener = listener;
        // When loaded is set, no request is made and the new listener gets onAdFailed immediately.
        if (loaded) {
            listener.onAdFailed();
        }
        else {
            rewardedVideoAd.loadAd(ResourceUtils.getString(R.string.admob_video_ad_unit), new AdRequest.Builder().build());
        }
    }

    @Override
    public void showAd(RewardedListener listener) {
        Logger.verbose(tag, Logger.LogCategory.OTHER, "Showing Video Ad");

        // Stored before show() so that events raised while the ad is showing reach this listener.
        showListener = listener;
        // show video
        rewardedVideoAd.show();
    }

    /**
     * These three calls forward the host's lifecycle, so the SDK can pause and resume playback and
     * release the instance on destroy.
     */
    public void onPause(Context context) {
        rewardedVideoAd.pause(context);
    }

    public void onResume(Context context) {
        rewardedVideoAd.resume(context);
    }

    public void onDestroy(Context context) {
        rewardedVideoAd.destroy(context);
    }
}
