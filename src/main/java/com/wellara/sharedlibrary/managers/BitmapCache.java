/*
 * Caches vector drawables rendered to bitmaps, keyed by drawable resource id, with one list per id
 * holding every size rendered so far. Each lookup scans that list for a matching size and renders
 * and appends a new bitmap only on a miss; entries are never removed.
 */
package com.wellara.sharedlibrary.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.wellara.sharedlibrary.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class BitmapCache {

    /**
     * Both getters share these lists, so getBitmapByHeight can return a bitmap first made by
     * getBitmapSized with the same height but any width.
     */
    private SparseArray<List<Bitmap>> bitmaps;

    private Context context;

    public BitmapCache(Context context) {
        bitmaps = new SparseArray<>();
        this.context = context;
    }

    public Bitmap getBitmapSized(int drawable, float width, float height) {
        Bitmap bitmap = null;

        List<Bitmap> entry = bitmaps.get(drawable);
        if (entry == null) {
            bitmap = UIUtils.loadVectorBitmap(context, drawable, width, height);

            List<Bitmap> list = new ArrayList<>();
            list.add(bitmap);
            bitmaps.put(drawable, list);
        } else {
            for (Bitmap b : entry) {
                // Matches when both width and height equal the requested values truncated to int;
                // the last match in the list wins.
                if (b.getWidth() == (int) width && b.getHeight() == (int) height) {
                    bitmap = b;
                }
            }

            if (bitmap == null) {
                bitmap = UIUtils.loadVectorBitmap(context, drawable, width, height);
                entry.add(bitmap);
            }
        }

        return bitmap;
    }

    /**
     * Matches on truncated height alone, e.g. 48.7 matches a 48-pixel-high bitmap, and the last
     * match wins; a miss renders through the scaled loader in ARGB_8888.
     */
    public Bitmap getBitmapByHeight(int drawable, float height) {
        Bitmap bitmap = null;

        List<Bitmap> entry = bitmaps.get(drawable);
        if (entry == null) {
            bitmap = UIUtils.loadVectorBitmapScaled(context, drawable, height, Bitmap.Config.ARGB_8888);

            List<Bitmap> list = new ArrayList<>();
            list.add(bitmap);
            bitmaps.put(drawable, list);
        } else {
            for (Bitmap b : entry) {
                if (b.getHeight() == (int) height) {
                    bitmap = b;
                }
            }

            if (bitmap == null) {
                bitmap = UIUtils.loadVectorBitmapScaled(context, drawable, height, Bitmap.Config.ARGB_8888);
                entry.add(bitmap);
            }
        }

        return bitmap;
    }
}
