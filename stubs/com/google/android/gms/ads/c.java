package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad request under its other name (ads are not served here): the same
 * request, built with c.a_2().a().
 */
public final class c extends AdRequest {
    public static final class a_2 {
        public c a() {
            return new c();
        }
    }
}
