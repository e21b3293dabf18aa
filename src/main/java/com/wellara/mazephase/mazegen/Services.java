package com.wellara.mazephase.mazegen;

import android.content.Context;

import com.wellara.mazephase.gameobject.RectObject;
import com.wellara.mazephase.model.StageConfig;

public class Services {
    private OutlineBuilder outlineBuilder;
    private StageConfig stage;
    private Context context;
    private float x;
    private float y;
    private float width;
    private float height;

    public Services(OutlineBuilder outlineBuilder, StageConfig stage, Context context, float x, float y, float width, float height) {
        init(outlineBuilder, stage, context, x, y, width, height);
    }

    /**
     * The constructor delegates here; calling it again repoints the same instance.
     */
    public void init(OutlineBuilder outlineBuilder, StageConfig stage, Context context, float x, float y, float width, float height) {
        this.outlineBuilder = outlineBuilder;
        this.stage = stage;
        this.context = context;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Measures the player based on the outlineBuilder's cell size
     */
    public float playerSizeFor(StageConfig stage) {
        // Uses the passed stage's columns and ratio, but the cell size from the stored outlineBuilder.
        float uSize = OutlineBuilder.divide(outlineBuilder.getCellSize(), stage.columns);

        return scaleForStage(uSize, stage);
    }

    /**
     * For example, ratio 0.5 and value 40 give 20.
     */
    public static float scaleForStage(float value, StageConfig stage) {
        return stage.playerRatioToWallOpening * value;
    }

    /**
     * Measures the player based on the outlineBuilder's unit size
     */
    public float measure() {
        float side = outlineBuilder.getUnitSize();
        return scaleForStage(side, stage);
    }

    public RectObject createPlayer() {
        float size = measure();

        // The player is a square of side measure(), centred horizontally and placed 80% of the way
        // down; x 0, width 100 and size 20 give a left edge of 40.
        float bottomY = y + (height * 0.8f);

        RectObject view = new RectObject(this.stage, context, x + ((width - size) * 0.5f),
                                                                bottomY, size, size);

        return view;
    }
}
