/*
 * Looks up a dimension resource as a whole pixel size for the given context.
 */
package com.wellara.sharedlibrary.utils;

import android.content.Context;

public class DimenUtils {

    public static int getDimenPixelSize(Context c, int id) {
        return c.getResources().getDimensionPixelSize(id);
    }
}
