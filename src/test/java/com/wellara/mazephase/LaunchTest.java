/*
 * Robolectric tests of the launch path. splashThenNext drives the manifest's launcher activity to
 * its hand-off and returns the intent it started, which the tests then use to build MainActivity.
 * The component checks run before any activity exists, so they see only what application start set
 * up.
 */
package com.wellara.mazephase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;

import com.wellara.mazephase.activities.MainActivity;
import com.wellara.mazephase.activities.SplashActivity;
import com.wellara.mazephase.testing.ShadowAssetCipher;
import com.wellara.mazephase.views.GameSurface;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.crash.CrashHandler;
import com.wellara.sharedlibrary.managers.BitmapCache;
import com.wellara.sharedlibrary.views.WellaRaLogoView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 1: the launcher's splash hands on to MainActivity, whose layout holds the game surface. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

  private static Intent splashThenNext() {
    Context app = RuntimeEnvironment.getApplication();
    // Asks the package manager for the manifest's launcher intent, the one Android itself would
    // start, rather than naming the class directly.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    assertTrue(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0) instanceof WellaRaLogoView);
    // 1400 ms falls short of a 1500 ms splash, and the further 200 ms passes it, so the test pins
    // the delay between 1400 and 1600 ms. peek leaves the intent in place for the later get.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
    assertNull("the splash shows for a moment first", shadowOf(splash).peekNextStartedActivity());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertTrue(splash.isFinishing());
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    return next;
  }

  @Test
  @Config(shadows = ShadowAssetCipher.class, instrumentedPackages = "com.wellara.sharedlibrary.crypto")
  public void splashHandsOnToMainActivityWithTheGameSurface() {
    assertNotNull(SdkBootstrap.getAppComponent());
    assertNotNull(App.getComponent());
    assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    MainActivity main = Robolectric.buildActivity(MainActivity.class, splashThenNext()).setup().get();
    ViewGroup container = main.findViewById(R.id.container);
    assertTrue(container.getChildAt(0) instanceof GameSurface);
    // A positive size shows that setup laid the layout out, not only inflated it.
    assertTrue(container.getChildAt(0).getWidth() > 0 && container.getChildAt(0).getHeight() > 0);
    assertFalse(main.isFinishing());
  }

  @Test
  public void theBitmapLoaderRendersEachRequestedSize() {
    BitmapCache bitmaps = SdkBootstrap.getAppComponent().getBitmapLoader();
    // The 40 by 40 request comes first, so the 40 by 80 request for the same drawable must not
    // return the earlier bitmap. A cache keyed on the drawable alone would fail the height check.
    bitmaps.getBitmapSized(R.drawable.shape_x, 40, 40);
    Bitmap taller = bitmaps.getBitmapSized(R.drawable.shape_x, 40, 80);
    assertEquals(40, taller.getWidth());
    assertEquals(80, taller.getHeight());
  }

  @Test
  public void withoutTheStageDataMainActivityStopsAtTheHiddenStagePoint() {
    // Unlike the test above, this test has no ShadowAssetCipher config, and it expects
    // MainActivity setup to fail.
    Intent next = splashThenNext();
    try {
      Robolectric.buildActivity(MainActivity.class, next).setup();
      fail("the shipped program cannot read the hidden stage list");
    } catch (RuntimeException e) {
      // Walks the cause chain to the first UnsupportedOperationException, or to the end of the
      // chain. assertSame then fails on any other root cause.
      Throwable cause = e;
      while (!(cause instanceof UnsupportedOperationException) && cause.getCause() != null) cause = cause.getCause();
      assertSame(UnsupportedOperationException.class, cause.getClass());
    }
  }
}
