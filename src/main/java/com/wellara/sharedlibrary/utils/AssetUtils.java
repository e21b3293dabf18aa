package com.wellara.sharedlibrary.utils;

import android.content.Context;

import com.wellara.sharedlibrary.logging.Logger;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    /**
     * Reads the whole asset as UTF-8 text. On an IOException it logs the failure and returns null
     * instead of throwing.
     */
    public static String readAssetText(Context c, String filename) {
        String text = null;

        try {
            InputStream is = c.getAssets().open(filename);

            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            text = new String(buffer, "UTF-8");
        } catch (IOException e) {
            Logger.fatal("FileUtils", "Failed to retrieve asset " + filename, e);
        }

        return text;
    }
}
