/*
 * Event-bus event that carries one StageConfig, fixed at construction and read back through
 * getStage.
 */
package com.wellara.mazephase.stagedata;

import com.wellara.mazephase.model.StageConfig;
import com.wellara.sharedlibrary.eventbus.events.BaseEvent;

/**
 * Event carrying a stage.
 */

public class StageEvent extends BaseEvent {
    private StageConfig stage;

    public StageEvent(StageConfig stage) {
        this.stage = stage;
    }

    public StageConfig getStage() {
        return stage;
    }
}
