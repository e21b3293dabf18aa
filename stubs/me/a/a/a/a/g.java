package me.a.a.a.a;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for the over-scroll decorator helper (not served here): a(pager) turns on the
 * pager's over-scroll effect (the platform edge glow) at both ends.
 */
public final class g {
    private g() {
    }

    public static void a(ViewPager viewPager) {
        viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
