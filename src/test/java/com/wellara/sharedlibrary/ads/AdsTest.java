/*
 * Tests ad behaviour in a running MainActivity. It checks banner placement, an interstitial with
 * its loading dialog on every threshold-th round end, the fall back from AdMob to Chartboost for
 * rewarded video, and the retry of failed caches driven by one-second tick events. The
 * NoFillRewardedVideoAd shadow makes every AdMob video load fail, which forces the fall back. Ad
 * shows are detected from FlurryAgent log lines and from Chartboost's cache state. Whatever
 * activity a test started is paused after the test.
 */
package com.wellara.sharedlibrary.ads;

import static com.wellara.mazephase.testing.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.wellara.mazephase.App;
import com.wellara.mazephase.activities.MainActivity;
import com.wellara.mazephase.dialog.RoundEndDialog;
import com.wellara.mazephase.game.GameStageFactory;
import com.wellara.mazephase.testing.ShadowAssetCipher;
import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.dialog.LoadingDialog;
import com.wellara.sharedlibrary.eventbus.events.TimedEventHolder;
import com.wellara.sharedlibrary.utils.AdUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/** Job 13: banner, interstitial every threshold-th round end, provider fallback, timed retries. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAssetCipher.class, AdsTest.NoFillRewardedVideoAd.class},
    instrumentedPackages = {"com.wellara.sharedlibrary.crypto", "com.google.android.gms.ads.reward"})
public class AdsTest {
  // The Chartboost location whose cache the tests check for a video.
  static final String CHARTBOOST_LOCATION = "chartboost_video_location";

  ActivityController<MainActivity> controller;

  @After
  public void stop() {
    // controller stays null when a test builds no activity, as in
    // interstitialCacheIsReportedAsLoaded.
    if (controller != null) controller.pause();
  }

  @Test
  public void bannerSitsAtTheBottomOfTheContainer() {
    MainActivity activity = start();
    View banner = activity.findViewById(R.id.ad_view);
    assertTrue(banner instanceof AdView);
    assertEquals(R.id.container, ((View) banner.getParent()).getId());
    // The banner is pinned to the bottom centre of its FrameLayout parent.
    assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
  }

  @Test
  public void interstitialShowsWithItsLoadingDialogEveryThresholdRoundEnds() {
    MainActivity activity = start();
    // Clears the ad state first, so state left from an earlier test cannot shift which round shows
    // the ad.
    AdUtils.resetAdState();
    int threshold = activity.getResources().getInteger(R.integer.interstitial_ad_show_threshold);
    List<Integer> adRounds = new ArrayList<>();
    // Runs two full cycles, so with a threshold of 3 the ad must show on rounds 3 and 6 and on no
    // others.
    for (int round = 1; round <= 2 * threshold; round++) {
      // Clearing the log means only this round's FlurryAgent lines are counted.
      ShadowLog.clear();
      // The round end as the game shows it when the player hits a wall.
      GameStageFactory factory = new GameStageFactory();
      RoundEndDialog roundEnd = (RoundEndDialog) factory.createDialog(activity, 10000);
      roundEnd.setCurrentStage(App.getComponent().getGameProgress().getCurrentStage());
      factory.showDialog(roundEnd);
      // Checked before idling, because the loading dialog closes as soon as the ad opens.
      boolean loading = shown(activity, LoadingDialog.class);
      idle(600);
      boolean opened = ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.startsWith("shown_interstitial_ad"));
      // The loading dialog must appear on exactly the rounds where the ad opens.
      assertEquals("round " + round, loading, opened);
      if (opened) adRounds.add(round);
      assertFalse("loading dialog closed once the ad opened", shown(activity, LoadingDialog.class));
      // After each round the next interstitial must already be cached, whether or not one was
      // shown.
      assertTrue("next interstitial cached after the close", AdUtils.isInterstitialReady());
      roundEnd.dismiss();
      // Idling after dismiss lets the dialog finish closing before the next round starts.
      idle(600);
    }
    assertEquals(List.of(threshold, 2 * threshold), adRounds);
  }

  @Test
  public void interstitialCacheIsReportedAsLoaded() {
    List<String> heard = new ArrayList<>();
    AdUtils.cacheInterstitialAd(new InterstitialAdListener() {
      @Override public void onAdLoaded() { heard.add("loaded"); }
      @Override public void onAdFailedToLoad() { heard.add("failed"); }
    });
    // The loaded callback arrives through the main looper, so it is not heard until the looper
    // idles.
    idle(100);
    assertEquals(List.of("loaded"), heard);
  }

  @Test
  public void videoProvidersFallBackInOrder() {
    MainActivity activity = start();
    // AdMob had no video, so the next provider, Chartboost, cached one.
    assertTrue(Chartboost.hasInterstitial(CHARTBOOST_LOCATION));
    List<String> heard = new ArrayList<>();
    AdUtils.showRewardedAdWithListener(activity, new NoOpVideoAdListener() {
      @Override public void onAdShown() { heard.add("shown"); }
      @Override public void onAdWatched() { heard.add("watched"); }
      @Override public void onAdClosed() { heard.add("closed"); }
      @Override public void onAdFailed() { heard.add("failed"); }
    });
    // Showing the video uses up Chartboost's cached one.
    assertFalse("Chartboost's video is the one shown", Chartboost.hasInterstitial(CHARTBOOST_LOCATION));
    idle(600);
    // The listener must hear shown, watched and closed in that order, and no failure.
    assertEquals(List.of("shown", "watched", "closed"), heard);
    assertTrue("closing caches the next one, again from Chartboost", Chartboost.hasInterstitial(CHARTBOOST_LOCATION));
  }

  @Test
  @Config(instrumentedPackages = "com.chartboost.sdk") // own sandbox: no video cached by an earlier test
  public void failedCachesAreRetriedOnTicks() throws Exception {
    ConnectivityManager connectivity = (ConnectivityManager) SdkBootstrap.getAppComponent().getContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    // With no active network, the caches made at start fail, which leaves work for the retries.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    // create only, without setup, still starts the ads because they start in create.
    controller = Robolectric.buildActivity(MainActivity.class).create(); // GamesActivity starts the ads
    idle(100);
    AdManager ads = SdkBootstrap.getAppComponent().getAdManager();
    assertFalse(ads.isInterstitialReady());
    assertFalse(ads.isVideoReady());

    // With the network back, the next retry can succeed.
    shadowOf(connectivity).setActiveNetworkInfo(network);
    ticks(29); // interstitials retry every 30 s of ticks, videos every 60 s
    assertFalse(ads.isInterstitialReady());
    // The 30th tick triggers the interstitial retry, while the video still waits for its 60th.
    ticks(1);
    assertTrue(ads.isInterstitialReady());
    assertFalse(ads.isVideoReady());
    // Ticks 31 to 59 leave the video uncached; tick 60 caches it.
    ticks(29);
    assertFalse(ads.isVideoReady());
    ticks(1);
    assertTrue(ads.isVideoReady());
  }

  // ---- helpers

  MainActivity start() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    idle(2000);
    return controller.get();
  }

  /** Posts one-second ticks as the active-time tracker does, then lets any retry finish. */
  static void ticks(int count) throws InterruptedException {
    for (int i = 0; i < count; i++) {
      // Within one call, each event is stamped one second after the one before.
      SdkBootstrap.getAppComponent().getEventBus().post(new TimedEventHolder.TimestampedEvent(i * 1000L));
    }
    // Fifty rounds of a 10 ms sleep and a looper idle give a background retry about half a second
    // to post its answer.
    for (int i = 0; i < 50; i++) { // retries run on a background thread and answer on the main looper
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  static boolean shown(MainActivity activity, Class<? extends View> type) {
    // Searches the window's whole view tree, dialogs' views included when they share it.
    return find(activity.getWindow().getDecorView(), type);
  }

  static boolean find(View view, Class<? extends View> type) {
    if (type.isInstance(view)) return true;
    ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
    // Depth-first search that returns true on the first match; a leaf view ends the loop because
    // group is null.
    for (int i = 0; group != null && i < group.getChildCount(); i++) if (find(group.getChildAt(i), type)) return true;
    return false;
  }

  /** The AdMob rewarded video stand-in, here without a video to give: every load fails. */
  @Implements(RewardedVideoAd.class)
  public static class NoFillRewardedVideoAd {
    /**
     * Kept so that loadAd can report to the listener the ad code registered.
     */
    private RewardedVideoAdListener listener;

    @Implementation
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
      this.listener = listener;
    }

    @Implementation
    public void loadAd(String adUnitId, AdRequest request) {
      // The failure is posted to the main looper rather than called inline, so it arrives later as
      // a real load result would.
      new Handler(Looper.getMainLooper()).post(() -> listener.onRewardedVideoAdFailedToLoad(3));
    }
  }
}
