/*
 * Sets the Dosis typeface on a text view from each constructor. Outside the layout editor the
 * typeface comes from the app component's FontLoader. A textStyle of exactly bold selects the
 * loader's secondary face, and any other value, or no attributes at all, selects the primary face.
 */
package com.wellara.sharedlibrary.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.managers.FontLoader;

import java.util.Locale;

/* A TextView that uses the Dosis font; a bold textStyle selects the secondary typeface */
public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context) {
        super(context);
        applyTypeface(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context, attrs);
    }

    private void applyTypeface(Context context, AttributeSet attrs) {
        // Preview in the layout editor
        if (isInEditMode()) {
            // In the editor the app component is not used; the font file is read straight from the
            // assets.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), String.format(Locale.US, "fonts/%s", "Dosis-ExtraLight.otf")));
            return;
        }

        if (attrs == null) {
            setTypeface(SdkBootstrap.getAppComponent().getFontLoader().getPrimaryTypeface(FontLoader.FontFace.DOSIS));
        } else {
            // Only textStyle is requested, so index 0 below is that attribute, and the finally
            // block recycles the array even if reading it throws.
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.textStyle});
            int style;
            try {
                // Get the text style property or use normal
                style = typedArray.getInteger(0, 0);
            } finally {
                typedArray.recycle();
            }

            // Only an exact match picks the secondary face: bold|italic gives 3, not Typeface.BOLD
            // (1), so it falls back to the primary face, as do normal and a missing attribute (0).
            if (style == Typeface.BOLD) {
                setTypeface(SdkBootstrap.getAppComponent().getFontLoader().getSecondaryTypeface(FontLoader.FontFace.DOSIS));
            } else {
                setTypeface(SdkBootstrap.getAppComponent().getFontLoader().getPrimaryTypeface(FontLoader.FontFace.DOSIS));
            }
        }
    }
}
