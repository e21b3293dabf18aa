package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob ad size (ads are not served here): a, the 320x50 dp banner; a(context)
 * its height in pixels.
 */
public final class d {
    public static final d a = new d(320, 50);

    private final int widthDp;
    private final int heightDp;

    private d(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** Height in pixels on the context's screen. */
    public int a(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }

    /** Width in pixels on the context's screen. */
    int b(Context context) {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }
}
