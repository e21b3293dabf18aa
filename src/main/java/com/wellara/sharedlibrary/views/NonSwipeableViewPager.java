/*
 * Lets a ViewPager's swiping be switched off at runtime, while page changes made in code through
 * the inherited methods still work; paging starts enabled.
 */
package com.wellara.sharedlibrary.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/* Allows a view pager instance to be non-swipeable */
public class NonSwipeableViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When paging is off this returns false without calling ViewPager, so drags are neither
        // consumed nor turned into page scrolls.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here also stops the pager taking touches away from its children, so they
        // receive the whole gesture.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    /**
     * Takes effect from the next touch event; a gesture already in progress is not cancelled.
     */
    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
