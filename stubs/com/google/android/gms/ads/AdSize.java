package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob ad size (ads are not served here): BANNER, the 320x50 dp banner, and its
 * size in pixels on a context's screen.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int widthDp;
    private final int heightDp;

    /**
     * Private here, unlike the real AdSize, whose public constructor takes a custom width and
     * height.
     */
    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** Height in pixels on the context's screen. */
    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }

    /** Width in pixels on the context's screen. */
    public int getWidthInPixels(Context context) {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }
}
