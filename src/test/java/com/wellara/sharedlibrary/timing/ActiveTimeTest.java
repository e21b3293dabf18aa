/*
 * Robolectric tests of active-time tracking: TickCounter subscribes to the app component's event
 * bus and counts timed events, which show that ticks have run. The first test checks that ticks
 * raise the player's total, the tracker's time and the stored total_active_time, and that all of
 * them stop while the activity is paused. The second stores a total, restarts the shared library
 * over the same preferences, and checks that ticks add to the stored value.
 */
package com.wellara.sharedlibrary.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.wellara.mazephase.activities.MainActivity;
import com.wellara.mazephase.testing.ShadowAssetCipher;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.di.AppComponent;
import com.wellara.sharedlibrary.eventbus.events.TimedEventHolder;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 15: while the game is in front, ticks add to the kept total active time and post timed events. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetCipher.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
public class ActiveTimeTest {

  public static class TickCounter {
    /**
     * Atomic, so the test thread reads the count correctly whichever thread delivers the events.
     */
    final AtomicInteger events = new AtomicInteger();

    @Subscribe
    public void onEvent(TimedEventHolder.TimestampedEvent event) {
      events.incrementAndGet();
    }
  }

  private static void waitFor(AtomicInteger count) throws InterruptedException {
    // Up to 300 rounds of 10 ms, idling the main looper first; it asserts nothing, so callers
    // check the count.
    for (int i = 0; i < 300 && count.get() == 0; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  @Test
  public void ticksCountWhileResumedAndStopWhilePaused() throws Exception {
    AppComponent component = SdkBootstrap.getAppComponent();
    TickCounter ticks = new TickCounter();
    component.getEventBus().register(ticks);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

    waitFor(ticks.events);
    assertTrue("a timed event is posted", ticks.events.get() > 0);
    // By the first event, at least 1000 ms is expected to have been added.
    assertTrue(component.getPlayerSettings().getTotalActiveTime() >= 1000);
    assertTrue(component.getActiveTimeTracker().getActiveTime() >= 1000);
    assertTrue("the total is kept", component.getPreferences().getLong("total_active_time") >= 1000);

    controller.pause();
    // Lets any tick already under way finish before the values are sampled.
    Thread.sleep(100);
    long pausedTotal = component.getPlayerSettings().getTotalActiveTime();
    long pausedTime = component.getActiveTimeTracker().getActiveTime();
    // Long enough that a tick of the 1000 ms expected above would have raised both values.
    Thread.sleep(1300);
    assertEquals("no time counts while paused", pausedTotal, component.getPlayerSettings().getTotalActiveTime());
    assertEquals(pausedTime, component.getActiveTimeTracker().getActiveTime());
  }

  @Test
  public void keptTotalIsReadBackAndTicksGoOnFromIt() throws Exception {
    SdkBootstrap.getAppComponent().getPreferences().put("total_active_time", 123_000L);
    // The next start: a new shared-library component over the same preferences.
    SdkBootstrap.init((Application) RuntimeEnvironment.getApplication());
    AppComponent component = SdkBootstrap.getAppComponent();
    // The new component reads the stored 123,000 ms back as its starting total.
    assertEquals(123_000L, component.getPlayerSettings().getTotalActiveTime());

    TickCounter ticks = new TickCounter();
    component.getEventBus().register(ticks);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    waitFor(ticks.events);
    // Pausing first stops further ticks, so the assert reads a settled total.
    controller.pause();
    // 123,000 plus at least one tick's 1000 ms gives 124,000 or more.
    assertTrue(component.getPlayerSettings().getTotalActiveTime() >= 124_000L);
  }
}
