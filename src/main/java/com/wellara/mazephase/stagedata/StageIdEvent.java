package com.wellara.mazephase.stagedata;

import com.wellara.sharedlibrary.eventbus.events.BaseEvent;

/**
 * Event carrying the score.
 */

public class StageIdEvent extends BaseEvent {
    private long score;

    /**
     * The score is stored as given; nothing here checks its range.
     */
    public StageIdEvent(long score) {
        this.score = score;
    }

    public long getScore() {
        return score;
    }
}
