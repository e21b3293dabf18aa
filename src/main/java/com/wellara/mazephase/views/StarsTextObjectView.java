/*
 * Overwrites the shown text with String.valueOf of each received event's star count. It adds no
 * state of its own.
 */
package com.wellara.mazephase.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.wellara.mazephase.stagedata.StarsUpdatedEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * TextObjectView whose text follows StarsUpdatedEvent.
 */
public class StarsTextObjectView extends TextObjectView {

    public StarsTextObjectView(Context context) {
        super(context);
        setup();
    }

    public StarsTextObjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public StarsTextObjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StarsTextObjectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {

    }

    @Subscribe
    public void onEvent(StarsUpdatedEvent event) {
        // textObject exists only after the first onSizeChanged, so an event that arrives earlier
        // is dropped. A resize replaces the text object, and the new one does not show the count
        // until the next event.
        if (textObject != null) {
            textObject.setText(String.valueOf(event.getStars()));
        }
    }
}
