package me.everything.android.ui.overscroll;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for the over-scroll decorator helper (its served build takes only the AndroidX
 * ViewPager): setUpOverScroll(pager) turns on the pager's over-scroll effect (the platform edge
 * glow) at both ends.
 */
public final class OverScrollDecoratorHelper {
    private OverScrollDecoratorHelper() {
    }

    public static void setUpOverScroll(ViewPager viewPager) {
        viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
