/*
 * Builds a random maze on an odd-sized grid by a depth-first walk that jumps two cells at a time,
 * so rooms lie on odd rows and columns and the cell between two rooms becomes passage. generate
 * starts one row above the bottom border. It lets updateRuns drop directions that pass the stage's
 * per-direction run or total limits, then picks among the unvisited rooms two steps away. Each
 * move is pushed on a Step stack so the walk can back out of dead ends, marking cells dead as it
 * goes. While walking it marks cells visited or starred and records corner pairs in the Maze's
 * wall map. The count maps and the Step stack are fields of the StageInfo, shared by the helpers
 * and across generate calls.
 */
package com.wellara.mazephase.mazegen;

import android.graphics.Point;
import android.util.Pair;

import com.wellara.mazephase.App;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.sharedlibrary.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

public class StageInfo {

    /**
     * Both sizes are at least 3 and odd once constructed; width is the column count and height the
     * row count handed to Maze.
     */
    private int width;
    private int height;

    /**
     * Source of the in-maze star chance and the per-direction run and total limits.
     */
    private StageConfig settings;

    /**
     * Holds the cell grid plus two records that generate fills: an ordered wall map and the list
     * of starred cells.
     */
    public static class Maze {
        private final String tag = getClass().getSimpleName();

        private enum Direction {
            NORTH(0), WEST(1), SOUTH(2), EAST(3);

            private int index;

            Direction(int index) {
                this.index = index;
            }
        }

        /**
         * Each state carries the symbol printMaze shows for it; every cell starts UNVISTED.
         */
        public enum CellState {
            START("S"),
            STAR("\u2605"),
            VISITED("O"),
            UNVISTED("X"),
            DEADEND("D"),
            END("E");

            private String symbol;

            CellState(String symbol) {
                this.symbol = symbol;
            }

            public String getSymbol() {
                return symbol;
            }
        }

        /**
         * Cell corners as row and column offsets in a unit square, NW at (0, 0) and SE at (1, 1);
         * wall entries pair two of them.
         */
        public enum Corner {
            NW(0, 0), // north west
            NE(0, 1), // north east
            SW(1, 0), // south west
            SE(1, 1); // south east

            private int row;
            private int column;

            Corner(int row, int column) {
                this.row = row;
                this.column = column;
            }

            public int getRow() {
                return row;
            }

            public int getColumn() {
                return column;
            }
        }

        private int rows;
        private int columns;
        private CellState[][] cells;

        /**
         * Keyed by (row, column); the LinkedHashMap keeps cells in the order first put. A value is
         * null for a freshly entered room, or a corner pair for the start, the end or a turn.
         */
        private Map<Pair<Integer, Integer>, Pair<Corner, Corner>> walls = new LinkedHashMap<>();
        /**
         * Holds only starred cells: maybeAddStar adds them, and markDeadEnd removes them when a
         * backtrack marks them dead.
         */
        private List<Pair<Integer, Integer>> path = new ArrayList<>();


        public Maze(int rows, int columns) {
            this.rows = rows;
            this.columns = columns;
            cells = new CellState[rows][columns];
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    cells[i][j] = CellState.UNVISTED;
                }
            }
        }

        public int getRows() {
            return rows;
        }

        public int getColumns() {
            return columns;
        }

        public CellState getCell(int row, int column) {
            return cells[row][column];
        }

        public void setCell(int row, int column, CellState state) {
            cells[row][column] = state;
        }

        private void putWall(int row, int column, Pair<Corner, Corner> sides) {
            walls.put(Pair.create(row, column), sides);
        }

        /**
         * Returns the removed corner pair, or null when the cell had no entry or held null.
         */
        private Pair<Corner, Corner> removeWall(int row, int column) {
            return walls.remove(Pair.create(row, column));
        }

        public Map<Pair<Integer, Integer>, Pair<Corner, Corner>> getWalls() {
            return walls;
        }

        private void addPathCell(Pair<Integer, Integer> coord) {
            path.add(coord);
        }

        /**
         * List.remove drops only the first equal element; Pair compares by contents, so a newly
         * built pair matches.
         */
        private void removePathCell(Pair<Integer, Integer> coord) {
            path.remove(coord);
        }

        public List<Pair<Integer, Integer>> getPath() {
            return path;
        }

        /**
         * Lists the directions whose room two cells away is in the given state, in the order
         * NORTH, SOUTH, EAST, WEST. The strict > 0 tests keep row 0 and column 0 out of reach, and
         * row + 2 < rows keeps the last row out. With odd sizes, targets therefore stay on odd
         * rows and columns inside the border.
         */
        private List<Direction> findNeighbors(int row, int column, CellState state) {
            List<Direction> directions = new ArrayList<Direction>();
            if (row - 2 > 0 && getCell(row - 2, column) == state) {
                directions.add(Direction.NORTH);
            }
            if (row + 2 < rows && getCell(row + 2, column) == state) {
                directions.add(Direction.SOUTH);
            }
            if (column + 2 < columns && getCell(row, column + 2) == state) {
                directions.add(Direction.EAST);
            }
            if (column - 2 > 0 && getCell(row, column - 2) == state) {
                directions.add(Direction.WEST);
            }
            return directions;
        }

        /**
         * Logs the grid one row per line, then the wall map.
         */
        public void printMaze() {
            StringBuilder builder = new StringBuilder("Maze:\n");
            for (int i = 0; i < this.getRows(); i++) {
                for (int j = 0; j < this.getColumns(); j++) {
                    builder.append(this.getCell(i, j).getSymbol() + " ");
                }
                builder.append("\n");
            }
            Logger.debug(tag, Logger.LogCategory.OTHER, builder.toString());

            Logger.debug(tag, Logger.LogCategory.OTHER, "Path:\n" + this.walls);
        }
    }

    /**
     * One move on the backtrack stack: the room left, where Point x is the row and y the column,
     * and the direction used to enter that room.
     */
    private static class Step {
        private Point position;
        private Maze.Direction direction;

        public Step(Point position, Maze.Direction direction) {
            this.position = position;
            this.direction = direction;
        }
    }

    private Stack<Step> path = new Stack<>();
    /**
     * Both maps need all four keys before updateRuns, which unboxes their values; straightCounts
     * only grows during a walk, while resetCounts holds the length of the current run.
     */
    private Map<Maze.Direction, Integer> straightCounts = new HashMap<>();
    private Map<Maze.Direction, Integer> resetCounts = new HashMap<>();

    /**
     * Sizes below 3 become 3 and even sizes grow by one, so 4 becomes 5 and 1 becomes 3.
     */
    public StageInfo(int width, int height) {
        this.width = Math.max(3, width);
        this.height = Math.max(3, height);

        // round even sizes up to the next odd number
        if ((this.width % 2) == 0) {
            this.width += 1;
        }
        if ((this.height % 2) == 0) {
            this.height += 1;
        }

        // Settings come from the current stage unless a caller replaces them afterwards.
        this.settings = App.getComponent().getGameProgress().getCurrentStage();
    }

    public StageInfo() {
        this(7, 7);
        this.settings = App.getComponent().getGameProgress().getCurrentStage();
    }

    /**
     * Width is the stage's columns and height its rows; the chained constructor first reads the
     * current stage, and this line replaces it.
     */
    public StageInfo(StageConfig stageConfig) {
        this(stageConfig.columns, stageConfig.rows);
        this.settings = stageConfig;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Each call draws on its own, so a room and the passage beside it may both become stars.
     */
    private void maybeAddStar(Maze maze, int row, int column) {
        double rand = Math.random();
        if (rand < settings.starChanceInMaze) {
            maze.setCell(row, column, Maze.CellState.STAR);
            maze.addPathCell(new Pair<Integer, Integer>(row, column));
        }
        else {
            maze.setCell(row, column, Maze.CellState.VISITED);
        }
    }

    /**
     * Also drops the cell from the star list if it was starred.
     */
    private void markDeadEnd(Maze maze, int newRow, int newColumn) {
        maze.setCell(newRow, newColumn, Maze.CellState.DEADEND);
        maze.removePathCell(new Pair<Integer, Integer>(newRow, newColumn));
    }

    /**
     * Limit on consecutive counts for a direction, taken from maxRepetitions.
     */
    private int getMaxRun(Maze.Direction direction) {
        int max = 0;

        switch (direction) {
            case NORTH:
                max = settings.maxRepetitions.north;
                break;
            case WEST:
                max = settings.maxRepetitions.west;
                break;
            case SOUTH:
                max = settings.maxRepetitions.south;
                break;
            case EAST:
                max = settings.maxRepetitions.east;
                break;
        }

        return max;
    }

    /**
     * Limit on a direction's total count over a walk, taken from maxDirections.
     */
    private int getMaxTotal(Maze.Direction direction) {
        int max = 0;

        switch (direction) {
            case NORTH:
                max = settings.maxDirections.north;
                break;
            case WEST:
                max = settings.maxDirections.west;
                break;
            case SOUTH:
                max = settings.maxDirections.south;
                break;
            case EAST:
                max = settings.maxDirections.east;
                break;
        }

        return max;
    }

    /**
     * Counts one more for the current direction in both maps and zeroes the other directions' run
     * counts. It then removes any candidate whose next count would pass its total or its run
     * limit, and resets that candidate's run to 0. With a north run limit of 2, two calls with
     * NORTH leave a run of 2, and 2 + 1 > 2 removes NORTH.
     */
    private void updateRuns(Maze.Direction direction, List<Maze.Direction> directions) {
        int straightCount = straightCounts.get(direction);
        straightCounts.put(direction, straightCount + 1);

        int resetCount = resetCounts.get(direction);
        resetCounts.put(direction, resetCount + 1);

        for (Map.Entry<Maze.Direction, Integer> entry : resetCounts.entrySet()) {
            if (direction == entry.getKey()) {
                continue;
            }

            entry.setValue(0);
        }

        for (Iterator<Maze.Direction> iter = directions.iterator(); iter.hasNext(); ) {
            Maze.Direction key = iter.next();
            int max = straightCounts.get(key) + 1;

            if (max <= getMaxTotal(key) && resetCounts.get(key) + 1 <= getMaxRun(key)) {
                continue;
            }

            iter.remove();
            resetCounts.put(key, 0);
        }
    }

    /**
     * The loop ends when a move reaches row 1, where END is placed, or when the room count reaches
     * 0. A walk stuck at the start with an empty stack restarts on a fresh maze.
     */
    public Maze generate() {
        int newRow;
        int newColumn;

        Maze maze = new Maze(height, width);

        Random rand = new Random();

        int startColumn = -1;
        int startRow = height - 2;

        int columnRange = width;

        boolean invalid = true;
        while (invalid) {
            // Draws until the value is odd, so the start sits on a room column; for width 7 that
            // is 1, 3 or 5.
            startColumn = rand.nextInt(columnRange);
            if (startColumn % 2 == 0) {
                continue;
            }

            invalid = false;
        }

        int row = startRow;
        int column = startColumn;

        // The start room is one row above the bottom border; the border cell below it becomes
        // START with an SW–SE corner pair.
        maze.setCell(row, column, Maze.CellState.VISITED);
        maze.setCell(row + 1, column, Maze.CellState.START);
        maze.putWall(row + 1, column, Pair.create(Maze.Corner.SW, Maze.Corner.SE));
        maze.putWall(row, column, null);

        // direction of the last move
        Maze.Direction direction = Maze.Direction.NORTH;

        // Seeding all four to 0 and copying them into resetCounts clears counts left from an
        // earlier generate.
        straightCounts.put(Maze.Direction.NORTH, 0);
        straightCounts.put(Maze.Direction.WEST, 0);
        straightCounts.put(Maze.Direction.SOUTH, 0);
        straightCounts.put(Maze.Direction.EAST, 0);
        resetCounts.putAll(straightCounts);

        // Integer division runs before ceil, so this is (width / 2) * (height / 2) rooms minus the
        // start: 7 by 7 gives 3 * 3 - 1 = 8 moves left.
        int match = (int) Math.ceil(width / 2) * (int) Math.ceil(height / 2) - 1;
        while (match > 0) {
            List<Maze.Direction> neighbors = maze.findNeighbors(row, column, Maze.CellState.UNVISTED);

            // Runs on every pass, backtracking ones too, so counts rise with passes made while
            // facing a direction, not only with moves.
            updateRuns(direction, neighbors);

            if (!neighbors.isEmpty()) {
                // Uniform pick among the candidates that survived updateRuns.
                int index = (int) (Math.random() * neighbors.size());
                newRow = row;
                newColumn = column;

                switch (neighbors.get(index)) {
                    case NORTH:
                        // Same bounds and state test as findNeighbors, which only listed
                        // directions that pass it.
                        if (row - 2 <= 0 || maze.getCell(row - 2, column) != Maze.CellState.UNVISTED) {
                            break;
                        }

                        // The room being left gets a corner pair when the walk turns there and
                        // loses its entry when it goes straight; arriving WEST and leaving NORTH
                        // records SW–NE.
                        switch (direction) {
                            case NORTH:
                                maze.removeWall(row, column);
                                break;
                            case WEST:
                                maze.putWall(row, column, Pair.create(Maze.Corner.SW, Maze.Corner.NE));
                                break;
                            case EAST:
                                maze.putWall(row, column, Pair.create(Maze.Corner.NW, Maze.Corner.SE));
                                break;
                            default:
                                break;
                        }

                        // Pushes the room left and the direction used to enter it, so a backtrack
                        // can restore both.
                        path.push(new Step(new Point(row, column), direction));
                        newRow = row - 2;
                        newColumn = column;

                        // Both the new room and the passage between are opened, and either may
                        // become a star.
                        maybeAddStar(maze, newRow, newColumn);
                        maybeAddStar(maze, newRow + 1, newColumn);

                        // One room fewer is left; at 0 the loop ends even if the walk never
                        // reached the top.
                        match -= 1;
                        maze.putWall(newRow, newColumn, null);
                        direction = Maze.Direction.NORTH;
                        break;
                    case SOUTH:
                        if (row + 2 >= height || maze.getCell(row + 2, column) != Maze.CellState.UNVISTED) {
                            break;
                        }

                        switch (direction) {
                            case WEST:
                                maze.putWall(row, column, Pair.create(Maze.Corner.SE, Maze.Corner.NW));
                                break;
                            case EAST:
                                maze.putWall(row, column, Pair.create(Maze.Corner.NE, Maze.Corner.SW));
                                break;
                            case SOUTH:
                                maze.removeWall(row, column);
                                break;
                            default:
                                break;
                        }

                        path.push(new Step(new Point(row, column), direction));
                        newRow = row + 2;
                        newColumn = column;

                        maybeAddStar(maze, newRow, newColumn);
                        maybeAddStar(maze, newRow - 1, newColumn);

                        match -= 1;
                        maze.putWall(newRow, newColumn, null);
                        direction = Maze.Direction.SOUTH;
                        break;
                    case EAST:
                        if (column + 2 >= width || maze.getCell(row, column + 2) != Maze.CellState.UNVISTED) {
                            break;
                        }

                        switch (direction) {
                            case NORTH:
                                maze.putWall(row, column, Pair.create(Maze.Corner.NW, Maze.Corner.SE));
                                break;
                            case SOUTH:
                                maze.putWall(row, column, Pair.create(Maze.Corner.NE, Maze.Corner.SW));
                                break;
                            case EAST:
                                maze.removeWall(row, column);
                                break;
                            default:
                                break;
                        }

                        path.push(new Step(new Point(row, column), direction));
                        newRow = row;
                        newColumn = column + 2;

                        maybeAddStar(maze, newRow, newColumn);
                        maybeAddStar(maze, newRow, newColumn - 1);

                        match -= 1;
                        maze.putWall(newRow, newColumn, null);
                        direction = Maze.Direction.EAST;
                        break;
                    case WEST:
                        if (column - 2 <= 0 || maze.getCell(row, column - 2) != Maze.CellState.UNVISTED) {
                            break;
                        }

                        switch (direction) {
                            case NORTH:
                                maze.putWall(row, column, Pair.create(Maze.Corner.SW, Maze.Corner.NE));
                                break;
                            case SOUTH:
                                maze.putWall(row, column, Pair.create(Maze.Corner.SE, Maze.Corner.NW));
                                break;
                            case WEST:
                                maze.removeWall(row, column);
                                break;
                            default:
                                break;
                        }
                        path.push(new Step(new Point(row, column), direction));

                        newRow = row;
                        newColumn = column - 2;

                        maybeAddStar(maze, newRow, newColumn);
                        maybeAddStar(maze, newRow, newColumn + 1);

                        match -= 1;
                        maze.putWall(newRow, newColumn, null);
                        direction = Maze.Direction.WEST;
                        break;
                }

                row = newRow;
                column = newColumn;

                // Reaching row 1 ends the walk: the border cell above becomes END with an NW–NE
                // pair, and the last room's wall entry is dropped.
                if (row - 1 == 0) {
                    maze.setCell(row - 1, column, Maze.CellState.END);
                    maze.removeWall(row, column);
                    maze.putWall(row - 1, column, Pair.create(Maze.Corner.NW, Maze.Corner.NE));
                    break;
                }
            }
            else if (!path.isEmpty()) {
                // No candidate is left, so the walk steps back to the previous room.
                Step item = path.pop();

                int endRow = item.position.x;
                int endColumn = item.position.y;

                int diffRow = row - endRow;
                int diffCol = column - endColumn;

                // A positive row difference means the walk came down, so the passage lies above;
                // at row 5 coming from row 3, cell 4 is marked.
                if (diffRow > 0) {
                    markDeadEnd(maze, row - 1, column);
                }
                else if (diffRow < 0) {
                    markDeadEnd(maze, row + 1, column);
                }

                if (diffCol > 0) {
                    markDeadEnd(maze, row, column - 1);
                }
                else if (diffCol < 0) {
                    markDeadEnd(maze, row, column + 1);
                }

                // Restoring the earlier entry direction lets the next move from that room record
                // the right corner pair.
                if (diffRow != 0 || diffCol != 0) {
                    markDeadEnd(maze, row, column);
                    maze.removeWall(row, column);
                    direction = item.direction;
                }

                row = endRow;
                column = endColumn;
            }
            else {
                // Backtracking is back at the start room and the limits leave no way on, so no
                // move can follow; the walk starts over on a new maze.
                return generate();
            }
        }

        return maze;
    }

}
