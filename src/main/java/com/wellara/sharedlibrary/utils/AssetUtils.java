/*
 * Reads a whole file from the app's assets into a UTF-8 string, logging and returning null when it
 * can't be opened or read.
 */
package com.wellara.sharedlibrary.utils;

import android.content.Context;

import com.wellara.sharedlibrary.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    public static String readAssetText(Context c, String filename) {
        String text = null;

        try {
            InputStream is = c.getAssets().open(filename);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1, so the whole file is buffered before it
            // is decoded.
            for (int read; (read = is.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            is.close();

            text = out.toString("UTF-8");
        } catch (IOException e) {
            Logger.fatal("FileUtils", "Failed to retrieve asset " + filename, e);
        }

        return text;
    }
}
