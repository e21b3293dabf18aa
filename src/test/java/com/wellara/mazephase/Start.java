/*
 * Runs the app the way a device launch would, under Robolectric with native graphics so that
 * drawing produces real pixels. The loop follows each started activity for up to six one-second
 * steps. Whatever was shown last is then laid out at 480 by 800 and written as a PNG.
 */
package com.wellara.mazephase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the host. It launches the manifest's launcher activity the way Android
 * does (App is created first), hands each started activity on, runs the main looper for a few
 * seconds, saves a PNG of the window under target/ and prints what is shown and any exception.
 * Not part of the default test run: {@code mvn test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  @Test
  public void start() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity shown = null;
    try {
      // Runs six one-second steps; a step with no new intent just lets the current activity keep
      // running.
      for (int second = 0; second < 6; second++) {
        if (intent != null) {
          Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
          shown = Robolectric.buildActivity(next, intent).setup().get();
          System.out.println("Started " + next.getName());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each step checks what the shown activity started, and get removes that intent so it is
        // not followed twice.
        intent = shadowOf(shown).getNextStartedActivity();
      }
    } catch (Throwable e) {
      System.out.println("Exception: " + e);
      e.printStackTrace(System.out);
    }
    if (shown == null) return;
    System.out.println("Shown activity: " + shown.getClass().getName() + (shown.isFinishing() ? " (finishing)" : ""));
    View root = shown.getWindow().getDecorView();
    // The decor view is measured and laid out at exactly 480 by 800, so the picture has a fixed
    // size whatever the test display is.
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Saved " + png.getAbsolutePath());
  }
}
