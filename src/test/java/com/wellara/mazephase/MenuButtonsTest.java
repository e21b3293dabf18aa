/*
 * Robolectric tests that tap the game surface where a menu button sits and read the intent the
 * activity starts in response. openMenu builds MainActivity and lets the menu settle.
 * tapMenuButton computes the slot, sends a down and an up there, and returns the started intent.
 */
package com.wellara.mazephase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.wellara.mazephase.activities.MainActivity;
import com.wellara.mazephase.testing.ShadowAssetCipher;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 9: the leaderboards and achievements buttons of the menu open their Games screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetCipher.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
public class MenuButtonsTest {
  private MainActivity activity;

  @Before
  public void openMenu() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Two seconds of looper time let the menu finish sliding the buttons into their slots before
    // any tap.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
  }

  /** Taps the i-th of the four menu buttons in the slot the menu slides it into. */
  private Intent tapMenuButton(int i) {
    View surface = activity.findViewById(R.id.container);
    // Four buttons and five gaps of 10% of the width fill the width: at w=480, pad=48 and
    // size=(480-240)/4=60.
    float w = surface.getWidth(), h = surface.getHeight(), pad = w * 0.1f, size = (w - 5 * pad) / 4;
    // x is the slot's centre, and y is a quarter of a button down from its top at h-size-pad. At
    // w=480, button 1 gets x=48+108+30=186 and y=h-93.
    float x = pad + i * (size + pad) + size / 2, y = h - size - pad + size / 4;
    long t = SystemClock.uptimeMillis();
    activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
    // get consumes the intent, so each tap sees only what it started.
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertNotNull("no screen opened", next);
    return next;
  }

  @Test
  public void leaderboardsButtonOpensHighScoreLeaderboard() {
    Intent next = tapMenuButton(1);
    assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARD, next.getAction());
    assertEquals(activity.getString(R.string.leaderboard_highscore), next.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
  }

  @Test
  public void achievementsButtonOpensAchievements() {
    assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, tapMenuButton(2).getAction());
  }
}
