/*
 * Holds one BitmapShape for a stage view and returns it unchanged.
 */
package com.wellara.mazephase.stagedata;

import com.wellara.mazephase.gameobject.BitmapShape;

public class StageViewHolder {
    private BitmapShape star;

    public StageViewHolder(BitmapShape shape) {
        this.star = shape;
    }

    public BitmapShape getStar() {
        return star;
    }
}
