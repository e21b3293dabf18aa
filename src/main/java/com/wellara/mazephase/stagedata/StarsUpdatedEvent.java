package com.wellara.mazephase.stagedata;

import com.wellara.sharedlibrary.eventbus.events.BaseEvent;

public class StarsUpdatedEvent extends BaseEvent {
    private long stars;

    /**
     * Carries only the star total, which is fixed once constructed.
     */
    public StarsUpdatedEvent(long stars) {
        this.stars = stars;
    }

    public long getStars() {
        return stars;
    }
}
