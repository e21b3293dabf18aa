/*
 * Builds the maze's physical outline and its path markers from a StageInfo. buildOutline generates
 * a grid and turns each wall's pair of corners into one vertex on a left polygon and one on a
 * right polygon, each framed by one edge of the maze. It triangulates both polygons with Earcut
 * and attaches the triangles and both outlines to a ShapeBody. It then places a StarObject in
 * every cell of the grid's path as children of that shape. All positions scale by the unit size,
 * so the fields set through initialize must be in place first.
 */
package com.wellara.mazephase.mazegen;

import android.content.Context;
import android.graphics.PointF;
import android.util.Pair;

import com.wellara.mazephase.gameobject.BitmapShape;
import com.wellara.mazephase.gameobject.ShapeBody;
import com.wellara.mazephase.gameobject.StarObject;
import com.wellara.mazephase.model.StageConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class OutlineBuilder
{
    private StageInfo maze;
    private StageConfig settings;
    private Context context;
    private float cellSize;

    public OutlineBuilder(final StageInfo maze, final StageConfig settings, final Context context,
            final float cellSize)
    {
        initialize(maze, settings, context, cellSize);
    }

    /**
     * Replaces all four fields at once, so one instance can be pointed at another stage without
     * being rebuilt; the constructor goes through here too.
     */
    public void initialize(final StageInfo maze, final StageConfig settings,
                           final Context context, final float cellSize)
    {
        this.maze = maze;
        this.settings = settings;
        this.context = context;
        this.cellSize = cellSize;
    }

    public StageConfig getSettings()
    {
        return settings;
    }

    public int getRowCount()
    {
        return settings.length;
    }

    /**
     * Divides a float by an integer using float division.
     *
     * @param a       The first operand.
     * @param b       The second operand.
     * @return        The result of the division.
     */
    public static float divide(final float a, final int b)
    {
        // The int is promoted to float, so a zero divisor gives infinity or NaN instead of
        // throwing; divide(100f, 8) gives 12.5.
        return a/b;
    }

    public float getCellSize()
    {
        return this.cellSize;
    }

    /**
     * Gets the size of a single unit, which is the cell size divided
     * by the number of columns in the maze.
     */
    public float getUnitSize()
    {
        // Example: a cell size of 400 over a maze 10 columns wide gives a unit of 40.
        return divide(this.cellSize, this.maze.getWidth());
    }

    /**
     * Gets the larger of the unit size and the padded cell size.
     *
     * @return                      The non-rounded minimum size.
     */
    public float getMinimumSize()
    {
        // Example: a cell size of 400, width 10 and wallPadding 0.05 gives max(40, 20) = 40.
        return Math.max(getUnitSize(), this.cellSize * this.settings.wallPadding);
    }

    /**
     * Gets the total height of the maze.
     *
     * @return      The total height.
     */
    public float getTotalHeight()
    {
        // Example: a unit of 40 and a maze height of 15 give 600.
        return getUnitSize() * this.maze.getHeight();
    }

    /**
     * Build the maze's outline.
     *
     * @param startX        The starting X position.
     * @param startY        The starting Y position.
     * @return              The constructed shape object.
     */
    public ShapeBody buildOutline(final float startX, final float startY)
    {
        // Generate the maze outline and also print it.
        final StageInfo.Maze grid = maze.generate();
        grid.printMaze();

        final float unitSize        = getUnitSize();
        final Map<Pair<Integer, Integer>,
                   Pair<StageInfo.Maze.Corner, StageInfo.Maze.Corner>> walls = grid.getWalls();
        final List<PointF> pointsLeft       = new ArrayList<>();
        final List<PointF> pointsRight      = new ArrayList<>();
        final float mazeY           = startY;

        // Start with the points of the left edge.
        pointsLeft.add(new PointF(startX, mazeY));
        // These two points trace the maze's full left edge from the top to startY plus height
        // times unit, and they open the left polygon.
        pointsLeft.add(new PointF(startX, mazeY + maze.getHeight() * unitSize));

        // Each wall entry adds exactly one vertex to each polygon: its first corner to the left
        // one and its second to the right. Vertex order follows the map's iteration order.
        for (final Map.Entry<Pair<Integer, Integer>,
                   Pair<StageInfo.Maze.Corner, StageInfo.Maze.Corner>> pair : walls.entrySet())
        {
            final Pair<Integer, Integer> key                    = pair.getKey();
            final Pair<StageInfo.Maze.Corner, StageInfo.Maze.Corner> value = pair.getValue();

            // Cell values are offsets relative to the wall's grid position.
            final float transformX = key.second * unitSize + startX;
            final float transformY = key.first * unitSize + mazeY;
            final float xPtLeft = value.first.getColumn() * unitSize + transformX;
            final float yPtLeft = value.first.getRow() * unitSize + transformY;
            pointsLeft.add(new PointF(xPtLeft, yPtLeft));

            final float xPtRight = value.second.getColumn() * unitSize + transformX;
            final float yPtRight = value.second.getRow() * unitSize + transformY;
            pointsRight.add(new PointF(xPtRight, yPtRight));
        }

        // The right edge's two points come after the wall vertices, so the right polygon ends with
        // its corners while the left one begins with them.
        pointsRight.add(new PointF(startX + maze.getWidth()*unitSize, mazeY));
        pointsRight.add(new PointF(startX + maze.getWidth()*unitSize,
                                   mazeY + maze.getHeight()*unitSize));
        // The shape receives both outlines as paths first, then every triangle as a three-point
        // list, then the path stars as children.
        final ShapeBody shape   = new ShapeBody(settings, context);
        shape.addPath(pointsLeft);
        shape.addPath(pointsRight);

        // Triangulate the left side.
        float[][][] input = new float[1][pointsLeft.size()][2];
        for (int i=0; i<pointsLeft.size(); i++)
        {
            input[0][i][0] = pointsLeft.get(i).x;
            input[0][i][1] = pointsLeft.get(i).y;
        }
        List<float[][]> triangles = com.earcutj.Earcut.earcut(input, true);

        // Each result entry is read as one triangle of three x,y pairs and added to the shape as
        // its own point list.
        for (int i=0; i<triangles.size(); i++)
        {
            shape.addPointList(Arrays.asList(new PointF(triangles.get(i)[0][0],
                                                        triangles.get(i)[0][1]),
                                             new PointF(triangles.get(i)[1][0],
                                                        triangles.get(i)[1][1]),
                                             new PointF(triangles.get(i)[2][0],
                                                        triangles.get(i)[2][1])));
        }

        // Triangulate the right side.
        input = new float[1][pointsRight.size()][2];
        for (int i=0; i<pointsRight.size(); i++)
        {
            input[0][i][0] = pointsRight.get(i).x;
            input[0][i][1] = pointsRight.get(i).y;
        }
        triangles = com.earcutj.Earcut.earcut(input, true);

        for (int i=0; i<triangles.size(); i++)
        {
            shape.addPointList(Arrays.asList(new PointF(triangles.get(i)[0][0],
                                                        triangles.get(i)[0][1]),
                                             new PointF(triangles.get(i)[1][0],
                                                        triangles.get(i)[1][1]),
                                             new PointF(triangles.get(i)[2][0],
                                                        triangles.get(i)[2][1])));
        }

        final List<Pair<Integer, Integer>> path     = grid.getPath();
        final List<BitmapShape> pathList    = new ArrayList<>();
        // Stars are half a unit wide and offset by half the leftover space to centre them in their
        // cell. Example: with a unit of 40, the size is 20 and the offset 10. Cell row 1, column 2
        // from start (0, 0) then puts the star at (90, 50).
        final float objectSize      = 0.5f * unitSize;
        for (final Pair<Integer, Integer> point : path)
        {
            pathList.add(new StarObject(context, (float)point.second*unitSize + startX +
                                (unitSize-objectSize) * .5f,
                                (float)point.first*unitSize + mazeY +
                                        (unitSize-objectSize) * .5f,
                                objectSize,
                                objectSize));
        }
        shape.addChildren(pathList);
        return shape;
    }
}
