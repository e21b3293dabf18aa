/*
 * Flattens rings into one x,y array for earcut4j, then maps each returned index triple back to
 * point coordinates.
 */
package com.earcutj;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the earcut-j triangulation front (not served here), handing the work to earcut4j:
 * earcut(polygon, holes) gives the triangles of a polygon given as rings of [x, y] points, each
 * triangle as float[3][2]. With holes set, the rings after the first are holes in it; without,
 * each ring is triangulated on its own.
 */
public final class Earcut {
    private Earcut() {
    }

    public static List<float[][]> earcut(float[][][] polygon, boolean holes) {
        List<float[][]> triangles = new ArrayList<>();
        if (holes) {
            triangulate(polygon, triangles);
        } else {
            for (float[][] ring : polygon) {
                triangulate(new float[][][] { ring }, triangles);
            }
        }
        return triangles;
    }

    private static void triangulate(float[][][] rings, List<float[][]> out) {
        int points = 0;
        for (float[][] ring : rings) {
            points += ring.length;
        }
        double[] coords = new double[points * 2];
        int[] holeStarts = new int[Math.max(0, rings.length - 1)];
        float[][] vertices = new float[points][];
        int n = 0;
        for (int r = 0; r < rings.length; r++) {
            if (r > 0) {
                // A four-point outer ring makes the first hole start at 4.
                holeStarts[r - 1] = n;
            }
            for (float[] point : rings[r]) {
                coords[2 * n] = point[0];
                coords[2 * n + 1] = point[1];
                vertices[n++] = point;
            }
        }
        List<Integer> indices = earcut4j.Earcut.earcut(coords, holeStarts.length == 0 ? null : holeStarts, 2);
        for (int i = 0; i + 2 < indices.size(); i += 3) {
            out.add(new float[][] {
                    { vertices[indices.get(i)][0], vertices[indices.get(i)][1] },
                    { vertices[indices.get(i + 1)][0], vertices[indices.get(i + 1)][1] },
                    { vertices[indices.get(i + 2)][0], vertices[indices.get(i + 2)][1] } });
        }
    }
}
