/*
 * Loads each FontFace's two typefaces from the app's assets/fonts folder on first request and
 * caches them in the enum constant itself. Because enum constants exist once per process, a
 * typeface loaded through one FontLoader is reused by every other instance.
 */
package com.wellara.sharedlibrary.managers;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Locale;

public class FontLoader {

    private Context context;

    public FontLoader(Context context) {
        this.context = context;
    }

    public Typeface getPrimaryTypeface(FontFace fontFace) {
        if (fontFace.primaryTypeface == null) {
            // Example: DOSIS's primary resolves to "fonts/Dosis-ExtraLight.otf"; Locale.US keeps
            // the format independent of the device locale.
            fontFace.primaryTypeface = Typeface.createFromAsset(context.getAssets(),
                    String.format(Locale.US, "fonts/%s", fontFace.primaryFileName));
        }
        return fontFace.primaryTypeface;
    }

    public Typeface getSecondaryTypeface(FontFace fontFace) {
        if (fontFace.secondaryTypeface == null) {
            fontFace.secondaryTypeface = Typeface.createFromAsset(context.getAssets(),
                    String.format(Locale.US, "fonts/%s", fontFace.secondaryFileName));
        }
        return fontFace.secondaryTypeface;
    }

    public enum FontFace {
        DOSIS("Dosis-ExtraLight.otf", "Dosis-Regular.otf");

        /**
         * Both typeface fields start null and are filled by FontLoader on first request.
         */
        private Typeface primaryTypeface;
        private Typeface secondaryTypeface;
        private String primaryFileName;
        private String secondaryFileName;

        FontFace(String primaryFileName, String secondaryFileName) {
            this.primaryFileName = primaryFileName;
            this.secondaryFileName = secondaryFileName;
        }
    }
}
