package com.wellara.mazephase.stagedata;

import com.wellara.sharedlibrary.eventbus.events.BaseEvent;

public class StarsUpdatedEvent extends BaseEvent {
    private long pageId;

    /**
     * Carries only the page ID, which is fixed once constructed.
     */
    public StarsUpdatedEvent(long pageId) {
        this.pageId = pageId;
    }

    public long getPageId() {
        return pageId;
    }
}
