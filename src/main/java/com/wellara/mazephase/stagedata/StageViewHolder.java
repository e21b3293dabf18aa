package com.wellara.mazephase.stagedata;

import com.wellara.mazephase.gameobject.BitmapShape;

public class StageViewHolder {
    private BitmapShape stageView;

    public StageViewHolder(BitmapShape shape) {
        // The holder never replaces this shape after construction.
        this.stageView = shape;
    }

    public BitmapShape getStageView() {
        return stageView;
    }
}
