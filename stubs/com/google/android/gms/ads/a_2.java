package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad listener (ads are not served here): a() loaded, a(errorCode) failed
 * to load, b() opened, c() closed, e() left the application. Each does nothing unless overridden.
 */
public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void e() {
    }
}
