/*
 * Display helpers that convert density-independent units to pixels, render bitmaps and vector
 * drawables, run code once a view is laid out and show toasts on the main thread. Pixel
 * conversions read the display metrics of the app component's context.
 */
package com.wellara.sharedlibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.logging.Logger;

public class UIUtils {

    public static float dpToPx(float dp) {
        // Divides densityDpi by the 160 dpi baseline and multiplies by dp, so at 320 dpi, 50 dp
        // gives 100 px.
        return SdkBootstrap.getAppComponent().getContext().getResources().getDisplayMetrics().densityDpi
                / 160.0f * dp;
    }

    public static float scaleFiftyDpUnits(float px) {
        // Treats the input as a count of 50 dp units, so at 320 dpi, 2 units become 200 px; the
        // unscale method reverses this.
        return px * dpToPx(50);
    }

    public static float unscaleFiftyDpUnits(float px) {
        return px / dpToPx(50);
    }

    public static Bitmap loadBitmap(Context c, int resource) {
        return BitmapFactory.decodeResource(c.getResources(), resource);
    }

    public static Bitmap loadVectorBitmap(Context c, int resource, float width, float height) {
        Bitmap bitmap = null;

        // An unusable resource makes create return null, which becomes an IllegalArgumentException
        // naming the resource entry.
        VectorDrawableCompat drawable = VectorDrawableCompat.create(c.getResources(), resource, c.getTheme());
        String resourceName = c.getResources().getResourceEntryName(resource);
        if (drawable == null) {
            throw new IllegalArgumentException("Vector resource for " + resourceName + " cannot be created");
        }
        else {
            // Width and height are truncated to whole pixels, and the drawable is stretched to
            // fill that size regardless of its own aspect ratio.
            bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
            Logger.debug("UIUtils", Logger.LogCategory.OTHER,
                    "Bitmap " + resourceName + " uses " + getBitmapMegabytes(bitmap) + "MB");

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    public static Bitmap loadVectorBitmapScaled(Context c, int resource, float height, Bitmap.Config config) {
        Bitmap bitmap = null;

        VectorDrawableCompat drawable = VectorDrawableCompat.create(c.getResources(), resource, c.getTheme());
        String resourceName = c.getResources().getResourceEntryName(resource);
        if (drawable == null) {
            throw new IllegalArgumentException("Vector resource for " + resourceName +
                    " cannot be created");
        }
        else {
            // Keeps the aspect ratio by working from the requested height: a 48 by 24 drawable
            // asked for 96 px tall scales by 4 and becomes 192 by 96.
            float scaling = height / drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap((int)(drawable.getIntrinsicWidth() * scaling),
                    (int)height, config);
            Logger.debug("UIUtils", Logger.LogCategory.OTHER,
                    "Bitmap " + resourceName + " uses " + getBitmapMegabytes(bitmap) + "MB");

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    public static double getBitmapMegabytes(Bitmap bitmap) {
        // Assumes four bytes per pixel and decimal megabytes, so 1000 by 1000 reports 4.0 whatever
        // the bitmap's config.
        return bitmap.getWidth() * bitmap.getHeight() * 4.0 / 1000000.0d;
    }

    public interface ViewCallback {
        void onReady(View v);
    }

    public static void runWhenReady(final ViewCallback callback, final View view, boolean forceWait) {
        // Waits for the next global layout when forced or when the view hasn't been laid out yet;
        // otherwise the callback runs at once on the caller's thread.
        if (forceWait || !ViewCompat.isLaidOut(view)) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes it fire once, so later layouts don't call
                    // back again.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    callback.onReady(view);
                }
            });
        }
        else {
            callback.onReady(view);
        }
    }

    public static void showToast(final Context context, final String message) {
        // Posted to the main thread, so callers on any thread can show a long toast.
        SdkBootstrap.getAppComponent().getTaskRunner().postToMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
