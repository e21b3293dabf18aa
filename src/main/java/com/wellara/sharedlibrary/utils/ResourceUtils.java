/*
 * Resolves string resources and resource names through either the app component's context or a
 * context the caller passes; the WithArgs variants fill the string's format arguments from args.
 */
package com.wellara.sharedlibrary.utils;

import android.content.Context;

import com.wellara.sharedlibrary.SdkBootstrap;

public class ResourceUtils {

    public static String getString(int id) {
        return SdkBootstrap.getAppComponent().getContext().getString(id);
    }

    public static String getStringWithArgs(int id, Object... args) {
        return SdkBootstrap.getAppComponent().getContext().getString(id, args);
    }

    public static String getContextString(Context c, int id) {
        return c.getString(id);
    }

    public static String getContextStringWithArgs(Context c, int id, Object... args) {
        return c.getString(id, args);
    }

    /**
     * Returns the resource's full name in package:type/entry form.
     */
    public static String getResourceName(int id) {
        return SdkBootstrap.getAppComponent().getContext().getResources().getResourceName(id);
    }
}
