package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Stand-in for the Chartboost delegate base (ads are not served here): a(location) whether to
 * request, b(location) whether to show, c cached, a(location, error) failed, d rewarded (watched
 * to the end), e closed, f clicked, g shown. Each does nothing (or allows) unless overridden.
 */
public abstract class b_2 {
    public boolean a(String location) {
        return true;
    }

    public boolean b(String location) {
        return true;
    }

    public void c(String location) {
    }

    public void a(String location, CBError.CBImpressionError error) {
    }

    public void d(String location) {
    }

    public void e(String location) {
    }

    public void f(String location) {
    }

    public void g(String location) {
    }
}
