/*
 * Holds one interstitial provider and three video providers in priority order. It caches and shows
 * ads by walking each list until a provider succeeds, and it also places a banner view in the game
 * screen. A failed or offline cache records the ad type in cacheTimes and subscribes to the event
 * bus. Each timestamped tick then adds the tick interval and, at set multiples, retries caching
 * with the last callback used. The subscription is dropped once both types have a ready ad, either
 * after a successful cache or just before a retry.
 */
package com.wellara.sharedlibrary.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.activity.GamesActivity;
import com.wellara.sharedlibrary.eventbus.events.TimedEventHolder.TimestampedEvent;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.utils.AdUtils;
import com.wellara.sharedlibrary.utils.NetworkUtils;
import com.wellara.sharedlibrary.utils.ResourceUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {

    private final String logTag = getClass().getSimpleName();
    /**
     * Providers are tried in list order, starting at index 0.
     */
    private List<AdProviderBase> interstitialAds = new ArrayList<>();
    private List<VideoAdProvider> videoAds = new ArrayList<>();
    /**
     * A key present here means a retry is pending for that type; its value is the milliseconds of
     * ticks counted since the failure.
     */
    private Map<AdType, Long> cacheTimes = new HashMap<>();
    /**
     * Read once at construction; the retry checks in onEvent depend on sums of this value landing
     * exactly on their multiples.
     */
    private long tickIntervalMillis;

    public enum AdType {
        BANNER, INTERSTITIAL, VIDEO
    }

    /**
     * The order of these adds sets priority: for video, the AdMob rewarded ad is tried first, then
     * Chartboost, then AdColony.
     */
    public AdManager() {
        interstitialAds.add(new AdMobInterstitialAd());
        videoAds.add(new AdMobRewardedAd());
        videoAds.add(new ChartboostVideoAd());
        videoAds.add(new AdColonyVideoAd());
        tickIntervalMillis = SdkBootstrap.getAppComponent().getActiveTimeTracker().getTickInterval();
    }

    // Caches the first interstitial and video; later caches follow each close or a timed retry.
    public void initialize(Context context) {
        // With null callbacks nothing is notified, but failures still schedule timed retries.
        cacheInterstitial(null);
        cacheVideo(null);
    }

    public void loadBanner(Context context) {
        // A banner needs a GamesActivity that holds a view with R.id.container; otherwise only a
        // warning is logged and no view is added.
        if (!(context instanceof GamesActivity)) {
            Logger.warn(logTag, Logger.LogCategory.OTHER,
                    "The context given for fetching a banner ad is not a BaseGameMainActivity");
        } else {
            ViewGroup layout = ((GamesActivity) context).findViewById(R.id.container);
            if (layout == null) {
                Logger.warn(logTag, Logger.LogCategory.OTHER,
                        "The given activity does not have a view with id = R.id.container");
            } else {
                AdView adView = new AdView(context);
                adView.setAdSize(AdUtils.getAdSize());
                adView.setAdUnitId(ResourceUtils.getString(R.string.admob_banner_ad_unit));
                adView.setId(R.id.ad_view);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Anchors the banner to the bottom centre of the container, which must accept
                // FrameLayout parameters for the gravity to apply.
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                layout.addView(adView, params);
            }
        }
    }

    /**
     * True as soon as any interstitial provider reports ready.
     */
    public boolean isInterstitialReady() {
        boolean ready = false;
        for (AdProviderBase ad : interstitialAds) {
            if (ad.isReady()) {
                ready = true;
                break;
            }
        }
        return ready;
    }

    public void cacheInterstitial(VideoAdListener listener) {
        cacheInterstitialFrom(listener, 0);
    }

    /**
     * Recursive failover: each provider's failure calls this again with index + 1. With the single
     * interstitial provider, a failure at index 0 leads to index 1, which is past the end, so the
     * else branch reports failure and schedules a retry.
     */
    private void cacheInterstitialFrom(final VideoAdListener callback, final int index) {
        // When offline, the callback is not told; a retry is scheduled instead.
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger.verbose(logTag, Logger.LogCategory.OTHER,
                    "Cannot cache interstitial ad due to no network connectivity");
            registerAdType(AdType.INTERSTITIAL);
        } else if (index >= 0 && index < interstitialAds.size()) {
            // Remembered so that a timed retry from onEvent reports to the same listener.
            interstitialCallback = callback;
            interstitialAds.get(index).cacheAd(new InterstitialAdListener() {
                @Override
                public void onAdLoaded() {
                    Logger.verbose(logTag, Logger.LogCategory.OTHER,
                            "Cached interstitial ad cached");
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                    // Stops the ticks only when video is also ready, because a pending video retry
                    // still needs them.
                    if (isVideoReady()) {
                        SdkBootstrap.getAppComponent().getEventBus().unregister(AdManager.this);
                    }
                }

                @Override
                public void onAdFailedToLoad() {
                    Logger.verbose(logTag, Logger.LogCategory.OTHER,
                            "Cached interstitial ad cache failed");
                    cacheInterstitialFrom(callback, index + 1);
                }
            });
        } else {
            // Every provider has been tried. The callback hears onAdFailedToLoad and a retry is
            // scheduled.
            if (callback != null) {
                // Reached only after every provider has failed; the offline branch above skips
                // this notice.
                callback.onAdFailedToLoad();
            }
            registerAdType(AdType.INTERSTITIAL);
        }
    }

    private VideoAdListener interstitialCallback;

    public void showInterstitial(VideoAdListener listener) {
        showInterstitialFrom(listener, 0);
    }

    private void showInterstitialFrom(final VideoAdListener callback, final int index) {
        if (index >= 0 && index < interstitialAds.size()) {
            int current = index;
            // Skips providers that are not ready, starting at index. Example: if no provider is
            // ready, current ends at size and the callback hears onAdFailedToLoad.
            while (current < interstitialAds.size() && !interstitialAds.get(current).isReady()) {
                current++;
            }
            if (current == interstitialAds.size()) {
                Logger.verbose(logTag, Logger.LogCategory.OTHER, "No cached interstitial ad");
                if (callback != null) {
                    callback.onAdFailedToLoad();
                }
            } else {
                // Copied to a final local so the anonymous listener can compute the next index.
                final int finalCurrent = current;
                interstitialAds.get(current).showAd(new VideoAdListener() {
                    @Override
                    public void onAdOpened() {
                        Logger.verbose(logTag, Logger.LogCategory.OTHER, "Interstitial ad shown");
                        if (callback != null) {
                            callback.onAdOpened();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.verbose(logTag, Logger.LogCategory.OTHER, "Interstitial ad closed");
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                        // AdUtils.cacheInterstitialAd runs only when no interstitial provider is
                        // ready after closing.
                        if (!isInterstitialReady()) {
                            AdUtils.cacheInterstitialAd();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Logger.verbose(logTag, Logger.LogCategory.OTHER, "Interstitial ad clicked");
                        if (callback != null) {
                            callback.onAdLeftApplication();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        Logger.verbose(logTag, Logger.LogCategory.OTHER, "Interstitial ad cached");
                        if (callback != null) {
                            callback.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        Logger.verbose(logTag, Logger.LogCategory.OTHER, "Interstitial ad failed");
                        // A provider that fails while showing hands over to the next one after it,
                        // not back to the start of the list.
                        showInterstitialFrom(callback, finalCurrent + 1);
                    }
                });
            }
        } else if (callback != null) {
            // Reached when index is past the end, as happens after the last provider fails to
            // show.
            callback.onAdFailedToLoad();
        }
    }

    public boolean isVideoReady() {
        boolean ready = false;
        for (VideoAdProvider ad : videoAds) {
            if (ad.isReady()) {
                ready = true;
                break;
            }
        }
        return ready;
    }

    public void cacheVideo(RewardedListener listener) {
        cacheVideoFrom(listener, 0);
    }

    /**
     * Uses the same failover as interstitials, over the three video providers. Example: if the
     * AdMob rewarded ad fails at index 0, Chartboost is asked at index 1 and then AdColony at 2; a
     * failure there reaches index 3 and schedules a retry.
     */
    private void cacheVideoFrom(final RewardedListener callback, final int index) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger.verbose(logTag, Logger.LogCategory.OTHER,
                    "Cannot cache video ad due to no network connectivity");
            registerAdType(AdType.VIDEO);
        } else if (index >= 0 && index < videoAds.size()) {
            videoCallback = callback;
            videoAds.get(index).cacheAd(new NoOpVideoAdListener() {
                @Override
                public void onAdCached() {
                    Logger.verbose(logTag, Logger.LogCategory.OTHER, "Cached video ad cached");
                    if (callback != null) {
                        callback.onAdCached();
                    }
                    // Unsubscribes only when interstitials are also ready.
                    if (isInterstitialReady()) {
                        SdkBootstrap.getAppComponent().getEventBus().unregister(AdManager.this);
                    }
                }

                @Override
                public void onAdFailed() {
                    Logger.verbose(logTag, Logger.LogCategory.OTHER, "Cached video ad cache failed");
                    cacheVideoFrom(callback, index + 1);
                }
            });
        } else {
            if (callback != null) {
                callback.onAdFailed();
            }
            registerAdType(AdType.VIDEO);
        }
    }

    private RewardedListener videoCallback;

    public void showVideo(final RewardedListener listener) {
        showVideoFrom(listener, 0);
    }

    private void showVideoFrom(final RewardedListener callback, final int index) {
        // Same scan-then-show logic as for interstitials, but it reports onAdFailed where they
        // report onAdFailedToLoad.
        if (index >= 0 && index < videoAds.size()) {
            int current = index;
            // Example: if the AdMob rewarded ad is not ready and Chartboost is, current stops at 1
            // and Chartboost shows; if that fails, showVideoFrom continues at 2 with AdColony.
            while (current < videoAds.size() && !videoAds.get(current).isReady()) {
                current++;
            }
            if (current == videoAds.size()) {
                Logger.verbose(logTag, Logger.LogCategory.OTHER, "No cached video ad");
                if (callback != null) {
                    callback.onAdFailed();
                }
            } else {
                final int finalCurrent = current;
                videoAds.get(current).showAd(new RewardedListener() {
                    @Override
                    public void onAdShown() {
                        Logger.verbose(logTag, Logger.LogCategory.OTHER, "Video ad shown");
                        if (callback != null) {
                            callback.onAdShown();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.verbose(logTag, Logger.LogCategory.OTHER, "Video ad closed");
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                        // AdUtils.cacheRewardedAd runs only when no video provider is ready after
                        // closing.
                        if (!isVideoReady()) {
                            AdUtils.cacheRewardedAd();
                        }
                    }

                    @Override
                    public void onAdWatched() {
                        Logger.verbose(logTag, Logger.LogCategory.OTHER, "Video ad watched");
                        if (callback != null) {
                            callback.onAdWatched();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        Logger.verbose(logTag, Logger.LogCategory.OTHER, "Video ad clicked");
                        if (callback != null) {
                            callback.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdCached() {
                        Logger.verbose(logTag, Logger.LogCategory.OTHER, "Video ad cached");
                        if (callback != null) {
                            callback.onAdCached();
                        }
                    }

                    @Override
                    public void onAdFailed() {
                        Logger.verbose(logTag, Logger.LogCategory.OTHER, "Video ad failed");
                        showVideoFrom(callback, finalCurrent + 1);
                    }
                });
            }
        } else if (callback != null) {
            callback.onAdFailed();
        }
    }

    /**
     * Returns the delegate of the first Chartboost provider in the video list, or null if there is
     * none.
     */
    public com.chartboost.sdk.ChartboostDelegate getChartboostInterstitial() {
        com.chartboost.sdk.ChartboostDelegate delegate = null;
        for (VideoAdProvider provider : videoAds) {
            if (provider instanceof ChartboostVideoAd) {
                delegate = ((ChartboostVideoAd) provider).getDelegate();
                break;
            }
        }
        return delegate;
    }

    public void onStart(Context context) {
        // Passes the host lifecycle to each AdMob rewarded provider; onStop and onDestroy below
        // pause and destroy them the same way.
        for (VideoAdProvider ad : videoAds) {
            if (ad instanceof AdMobRewardedAd) {
                ((AdMobRewardedAd) ad).onResume(context);
            }
        }
    }

    public void onStop(Context context) {
        for (VideoAdProvider ad : videoAds) {
            if (ad instanceof AdMobRewardedAd) {
                ((AdMobRewardedAd) ad).onPause(context);
            }
        }
    }

    public void onDestroy(Context context) {
        for (VideoAdProvider ad : videoAds) {
            if (ad instanceof AdMobRewardedAd) {
                ((AdMobRewardedAd) ad).onDestroy(context);
            }
        }
    }

    /**
     * Restarts the count at zero even if a retry was already pending, and subscribes this manager
     * for tick events.
     */
    private void registerAdType(AdType adType) {
        cacheTimes.put(adType, 0L);
        SdkBootstrap.getAppComponent().getEventBus().register(this);
    }

    // Each tick adds to the time since a failed cache; video retries every 60 s, interstitials every 30 s.
    @Subscribe
    public void onEvent(TimestampedEvent event) {
        // Every pending type advances by one tick interval before the checks, so a fresh entry
        // first reads one interval rather than zero.
        for (Map.Entry<AdType, Long> entry : cacheTimes.entrySet()) {
            entry.setValue(entry.getValue() + tickIntervalMillis);
        }
        if (cacheTimes.containsKey(AdType.VIDEO)) {
            // Worked example: with a 10000 ms interval, the video count reaches 60000 on the sixth
            // tick and a retry runs, while an interstitial count hits 30000 on the third tick.
            if (cacheTimes.get(AdType.VIDEO) % 60000L == 0) {
                Logger.verbose(logTag, Logger.LogCategory.OTHER, "Retrying video ad cache");
                // The retry runs on the task runner rather than inside the event delivery.
                SdkBootstrap.getAppComponent().getTaskRunner().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (isInterstitialReady()) {
                            SdkBootstrap.getAppComponent().getEventBus().unregister(AdManager.this);
                        }
                        // Removing the entry stops its count; a further failure puts it back at
                        // zero through registerAdType.
                        cacheTimes.remove(AdType.VIDEO);
                        cacheVideo(videoCallback);
                    }
                });
            }
        }
        if (cacheTimes.containsKey(AdType.INTERSTITIAL)) {
            if (cacheTimes.get(AdType.INTERSTITIAL) % 30000L == 0) {
                Logger.verbose(logTag, Logger.LogCategory.OTHER, "Retrying interstitial ad cache");
                SdkBootstrap.getAppComponent().getTaskRunner().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (isVideoReady()) {
                            SdkBootstrap.getAppComponent().getEventBus().unregister(AdManager.this);
                        }
                        cacheTimes.remove(AdType.INTERSTITIAL);
                        // Reuses the callback stored by the last cacheInterstitialFrom call, which
                        // may be null.
                        cacheInterstitial(interstitialCallback);
                    }
                });
            }
        }
    }
}
