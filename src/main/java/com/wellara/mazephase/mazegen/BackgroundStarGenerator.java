/*
 * Scatters star shapes over a grid laid across an area offset from the origin. Each grid cell gets
 * a star on its own draw against the stage's between-maze chance. Each star is a centred square
 * half a row tall. createTiles does all the work and builds new shapes on every call.
 */
package com.wellara.mazephase.mazegen;

import android.content.Context;
import android.util.Pair;

import com.wellara.mazephase.gameobject.BitmapShape;
import com.wellara.mazephase.gameobject.StarObject;
import com.wellara.mazephase.model.StageConfig;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Creates the randomly placed stars drawn around the maze.
 *
 */

public class BackgroundStarGenerator {

    private Context context;
    private float offsetX;
    private float offsetY;
    private OutlineBuilder metrics;
    private StageConfig stage;

    public BackgroundStarGenerator(Context context, float offsetX, float offsetY, OutlineBuilder metrics, StageConfig stage) {
        this.context = context;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.metrics = metrics;
        this.stage = stage;
    }

    public List<BitmapShape> createTiles() {

        List<Pair<Integer, Integer>> coords = new ArrayList<>();

        float unitSize = metrics.getUnitSize();
        // Rows are the minimum size over the unit size and columns the cell size over the unit
        // size, both rounded up; a minimum of 100 and a unit of 30 give ceil(3.33) = 4 rows.
        int rows = (int) Math.ceil(metrics.getMinimumSize() / unitSize);
        int columns = (int) Math.ceil(metrics.getCellSize() / unitSize);

        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                double rand = Math.random();
                // Math.random is in [0, 1), so a chance of 0 yields no stars and a chance of 1 or
                // more fills every cell.
                if (rand >= stage.starChanceBetweenMaze) {
                    continue;
                }

                coords.add(new Pair<Integer, Integer>(r, c));
            }
        }

        List<BitmapShape> starList = new ArrayList<>();
        // Row height spreads the minimum size over the rounded-up rows, so it can be below the
        // unit size: 100 over 4 rows is 25, which gives 12.5-wide stars.
        float tinySize = metrics.getMinimumSize() / rows;
        float starSize = tinySize * 0.5f;

        for (Pair<Integer, Integer> pair : coords) {
            // Pair first is the row and second the column; each star is centred in its unit-wide
            // column and its row, so row 1 sits at offsetY + 25 + 6.25.
            StarObject obj = new StarObject(context, offsetX + (pair.second * unitSize) + ((unitSize - starSize) * 0.5f),
                                                                offsetY + (pair.first * tinySize) + ((tinySize - starSize) * 0.5f),
                                                                starSize, starSize);

            starList.add(obj);
        }

        return starList;
    }
}
