/*
 * Static helpers for Robolectric UI tests. idle advances the paused main looper's clock and runs
 * the tasks that fall due; tap sends a down and an up event at one point of a view.
 */
package com.wellara.mazephase.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/** What the user and the clock do in the UI tests: run the main looper, tap a view. */
public final class Ui {
  public static void idle(long millis) {
    // idleFor advances the clock by millis and runs every task due by then, including delayed
    // posts inside that window.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  public static void tap(View view, float x, float y) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    // The up event shares the down's downTime and comes 50 ms later, so the view sees a single
    // short press.
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
  }
}
