package com.wellara.mazephase.stagedata;

import com.wellara.sharedlibrary.eventbus.events.BaseEvent;

/**
 * Event carrying a stage ID.
 */

public class StageIdEvent extends BaseEvent {
    private long stageId;

    /**
     * The ID is stored as given; nothing here checks its range.
     */
    public StageIdEvent(long stage) {
        this.stageId = stage;
    }

    public long getStageId() {
        return stageId;
    }
}
