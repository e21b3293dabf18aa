/*
 * Checks that the click and star sounds reach the SoundPool only while sound is enabled and not
 * while an interstitial shows. Each test starts from the splash activity, which registers the star
 * sound, and then launches MainActivity with the intent the splash started. The player's private
 * soundPool is read through its Robolectric shadow to count plays per resource id. Sounds play on
 * a background thread, so waitForPlays polls before it asserts.
 */
package com.wellara.sharedlibrary.controllers;

import static com.wellara.mazephase.testing.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.mazephase.activities.MainActivity;
import com.wellara.mazephase.activities.SplashActivity;
import com.wellara.mazephase.testing.ShadowAssetCipher;
import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.dialog.LoadingDialog;
import com.wellara.sharedlibrary.utils.AdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Job 14: click and star sounds follow the sound switch and stay quiet while an ad shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetCipher.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
public class SoundTest {
  /**
   * The star sound is in the game's resources, while the click is in sharedlibrary's R.
   */
  static final int STAR = com.wellara.mazephase.R.raw.star;

  ActivityController<MainActivity> controller;
  MainActivity activity;
  MusicSoundPlayer player;
  ShadowSoundPool pool;

  @Before
  public void launch() {
    // From the launcher: the splash registers the star sound, then hands on to the game.
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    idle(1600);
    // This is the intent the splash started once its 1.6 s of idle had passed.
    Intent next = shadowOf(splash).getNextStartedActivity();
    controller = Robolectric.buildActivity(MainActivity.class, next).setup();
    activity = controller.get();
    idle(2000);
    player = SdkBootstrap.getAppComponent().getSoundPlayer();
    // soundPool is private in MusicSoundPlayer, so it is read by reflection and wrapped in its
    // shadow.
    pool = shadowOf((SoundPool) ReflectionHelpers.getField(player, "soundPool"));
  }

  @After
  public void stop() {
    controller.pause();
  }

  @Test
  public void clickAndStarSoundsPlayWhenSoundIsOn() throws Exception {
    tapLeaderboards();
    player.playSound(STAR); // what the scene plays for a collected star
    waitForPlays(R.raw.click, 1);
    waitForPlays(STAR, 1);
  }

  @Test
  public void noSoundWhenSoundIsOff() throws Exception {
    player.setSoundEnabled(false);
    tapLeaderboards();
    player.playSound(STAR);
    // Sound is switched back on so that a second tap shows the count rises only once, for this
    // tap.
    player.setSoundEnabled(true);
    tapLeaderboards();
    waitForPlays(R.raw.click, 1);
    // One click proves that the tap made with sound off played nothing.
    assertEquals("only the click made with sound on", 1, pool.getResourcePlaybacks(R.raw.click).size());
    assertFalse(pool.wasResourcePlayed(STAR));
  }

  @Test
  public void noSoundWhileAnAdShows() throws Exception {
    assertTrue(AdUtils.isInterstitialReady());
    // A null listener is passed; only the ad's effect on sound matters here.
    AdUtils.showInterstitialAdWithListener(activity, null); // as a round end does on the threshold
    // Run the main looper until the ad has opened (its loading dialog closes), not yet closed.
    for (int i = 0; i < 100 && find((ViewGroup) activity.getWindow().getDecorView(), LoadingDialog.class); i++) {
      shadowOf(Looper.getMainLooper()).runOneTask();
    }
    tapLeaderboards();
    player.playSound(STAR);
    idle(100); // the ad closes
    tapLeaderboards();
    waitForPlays(R.raw.click, 1);
    // Only the click after the ad closed was played.
    assertEquals(1, pool.getResourcePlaybacks(R.raw.click).size());
    assertFalse(pool.wasResourcePlayed(STAR));
  }

  // ---- helpers

  /** Taps the second menu button; its click sound plays on a background thread. */
  void tapLeaderboards() {
    View surface = ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    float w = surface.getWidth(), h = surface.getHeight();
    // x is w * 0.3875, the centre of the second menu button, on the same row as the settings
    // button.
    float x = w * (0.1f + 0.225f + 0.0625f), y = h - w * 0.1625f;
    long now = SystemClock.uptimeMillis();
    surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
  }

  void waitForPlays(int resId, int count) throws InterruptedException {
    // Polls up to 300 times at 10 ms for the expected number of plays.
    for (int i = 0; i < 300 && pool.getResourcePlaybacks(resId).size() < count; i++) {
      Thread.sleep(10);
    }
    Thread.sleep(50); // room for any play that should not have happened
    // Exactly count plays must be recorded, neither fewer nor more.
    assertEquals(count, pool.getResourcePlaybacks(resId).size());
  }

  static boolean find(ViewGroup group, Class<? extends View> type) {
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      // && binds tighter than ||, so the search goes into child groups only when the child itself
      // does not match.
      if (type.isInstance(child) || child instanceof ViewGroup && find((ViewGroup) child, type)) return true;
    }
    return false;
  }
}
