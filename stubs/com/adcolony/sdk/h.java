package com.adcolony.sdk;

/**
 * Stand-in for the AdColony interstitial listener (ads are not served here): a(ad) request
 * filled, a(zone) not filled, b opened, c closed, d expiring, e left the application, f clicked,
 * a(ad, productId, engagement) in-app purchase. Only a(ad) must be written.
 */
public abstract class h {
    public abstract void a(g ad);

    public void a(m zone) {
    }

    public void b(g ad) {
    }

    public void c(g ad) {
    }

    public void d(g ad) {
    }

    public void e(g ad) {
    }

    public void f(g ad) {
    }

    public void a(g ad, String productId, int engagementType) {
    }
}
