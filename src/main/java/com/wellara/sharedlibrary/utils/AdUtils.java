/*
 * Static helpers that route ad calls to the app component's ad manager and wrap how ads are shown.
 * Each show call opens a loading dialog and passes an internal listener to the manager. That
 * listener pauses music and suppresses sound while the ad is up, dismisses the dialog when the ad
 * opens or shows its failure state, and forwards every callback to a caller listener that may be
 * null. Interstitials can also be gated by a call counter compared with a resource threshold;
 * resetAdState clears that counter and the flags.
 */
package com.wellara.sharedlibrary.utils;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.ads.RewardedListener;
import com.wellara.sharedlibrary.ads.VideoAdListener;
import com.wellara.sharedlibrary.dialog.LoadingDialog;
import com.wellara.sharedlibrary.logging.Logger;

public class AdUtils {

    /**
     * Standard banner size; getAdHeight converts it to pixels for the given context.
     */
    private static final AdSize adSize = AdSize.BANNER;
    private static int adCounter = 0;

    private static boolean interstitialFlag = false;
    private static int interstitialCounter = 0;

    public static void resetAdState() {
        adCounter = 0;
        interstitialFlag = false;
        interstitialCounter = 0;
    }

    public static boolean isInterstitialFlagSet() {
        return interstitialFlag;
    }

    public static AdSize getAdSize() { return adSize; }

    public static int getAdHeight(Context context) {
        return adSize.getHeightInPixels(context);
    }

    public static void initAds(Context context) {
        SdkBootstrap.getAppComponent().getAdManager().initialize(context);
    }

    public static boolean isInterstitialReady() {
        return SdkBootstrap.getAppComponent().getAdManager().isInterstitialReady();
    }

    /**
     * Caches with no listener, so caching events go unobserved.
     */
    public static void cacheInterstitialAd() {
        cacheInterstitialAd(null);
    }

    public static void cacheInterstitialAd(final VideoAdListener listener) {
        SdkBootstrap.getAppComponent().getAdManager().cacheInterstitial(listener);
    }

    // Shows an interstitial only on every n-th call, n being the configured threshold.
    public static void showInterstitialIfThreshold(final Context context, final VideoAdListener listener) {
        // The counter increases before the check. With a threshold of 3, calls one and two only
        // log, and call three resets the counter to 0 and shows the ad.
        interstitialCounter++;
        int threshold = SdkBootstrap.getAppComponent()
                .getContext().getResources().getInteger(R.integer.interstitial_ad_show_threshold);
        if (interstitialCounter != threshold) {
            Logger.verbose("AdUtils", Logger.LogCategory.OTHER,
                    "Tried to show interstitial ad, but counter is " + interstitialCounter +
                            " and threshold is " + threshold);
        }
        else {
            // Reset before showing, so the next cycle counts from zero whatever the ad does.
            interstitialCounter = 0;

            Logger.verbose("AdUtils", Logger.LogCategory.OTHER,
                    "Showing interstitial ad, both counter and threshold is " + threshold);
            showInterstitialAdWithListener(context, listener);
        }
    }

    public static void showInterstitialAdWithListener(final Context context, final VideoAdListener listener) {
        // The dialog covers the wait for the ad; only onAdOpened dismisses it, and a load failure
        // switches it to its failure state instead.
        final LoadingDialog dialog = new LoadingDialog(context).inflateLayout();
        dialog.show(context);

        SdkBootstrap.getAppComponent().getAdManager().showInterstitial(new VideoAdListener() {
            @Override
            public void onAdOpened() {
                // Music pauses and sound effects are suppressed only while the ad is open;
                // onAdClosed undoes both.
                SdkBootstrap.getAppComponent().getSoundPlayer().pauseMusic();
                SdkBootstrap.getAppComponent().getSoundPlayer().setSoundSuppressed(true);

                dialog.dismiss();
                if (listener != null) listener.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                SdkBootstrap.getAppComponent().getSoundPlayer().resumeMusic();
                SdkBootstrap.getAppComponent().getSoundPlayer().setSoundSuppressed(false);

                if (listener != null) listener.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                if (listener != null) listener.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad() {
                // The failure appears in the dialog before the caller's listener is told.
                dialog.showFailure();
                if (listener != null) listener.onAdFailedToLoad();
            }
        });
    }

    public static void startChartboost() {
        // Registers the ad manager's Chartboost interstitial object as the Chartboost SDK
        // delegate, so that SDK's callbacks reach it.
        com.chartboost.sdk.Chartboost.setDelegate(SdkBootstrap.getAppComponent().getAdManager().getChartboostInterstitial());
    }

    public static boolean isRewardedReady() {
        return SdkBootstrap.getAppComponent().getAdManager().isVideoReady();
    }

    /**
     * As with interstitial caching, no listener is attached.
     */
    public static void cacheRewardedAd() {
        cacheRewardedAd(null);
    }

    public static void cacheRewardedAd(final RewardedListener listener) {
        SdkBootstrap.getAppComponent().getAdManager().cacheVideo(listener);
    }

    /**
     * Follows the same flow as showInterstitialAdWithListener, for rewarded ads: loading dialog, pause while
     * open, resume on close, and every callback forwarded to a listener that may be null.
     */
    public static void showRewardedAdWithListener(final Context context, final RewardedListener listener) {
        final LoadingDialog dialog = new LoadingDialog(context).inflateLayout();
        // The dialog is shown first and dismissed once onAdShown fires.
        dialog.show(context);

        SdkBootstrap.getAppComponent().getAdManager().showVideo(new RewardedListener() {
            @Override
            public void onAdShown() {
                SdkBootstrap.getAppComponent().getSoundPlayer().pauseMusic();
                SdkBootstrap.getAppComponent().getSoundPlayer().setSoundSuppressed(true);

                dialog.dismiss();
                if (listener != null) listener.onAdShown();
            }

            @Override
            public void onAdCached() {
                if (listener != null) listener.onAdCached();
            }

            @Override
            public void onAdClosed() {
                SdkBootstrap.getAppComponent().getSoundPlayer().resumeMusic();
                SdkBootstrap.getAppComponent().getSoundPlayer().setSoundSuppressed(false);

                if (listener != null) listener.onAdClosed();
            }

            @Override
            public void onAdWatched() {
                if (listener != null) listener.onAdWatched();
            }

            @Override
            public void onAdClicked() {
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void onAdFailed() {
                // A failed video leaves the dialog up in its failure state; it is not dismissed
                // here.
                dialog.showFailure();

                if (listener != null) listener.onAdFailed();
            }
        });
    }
}
