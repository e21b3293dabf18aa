/*
 * Text label with an optional icon drawn before the text, sized from Paint text bounds. setHeight
 * sets the text size, re-measures and reloads the icon at the text's height, and setText
 * re-measures. Each of these re-applies the chosen alignment, which places x or y inside the
 * object's width or height fields and then notifies listeners. getWidth and getHeight report the
 * measured content size, not those fields.
 */
package com.wellara.mazephase.gameobject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.managers.FontLoader;

@SuppressWarnings("WeakerAccess")
public class TextObject extends PassiveObject {
    private String text;
    private Bitmap iconBitmap;
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect textBounds;
    private Alignment alignment;
    private int iconRes;
    private float textHeight;
    private float iconSpacing;

    @SuppressWarnings("ConstantConditions")
    public TextObject(Context context, float originalX, float originalY, float originalWidth, float originalHeight) {
        super(context, originalX, originalY, originalWidth, originalHeight);
        // setHeight runs after setColor and does the first measurement, so textBounds is set once
        // construction ends; getWidth and getHeight rely on it.
        setColor(ContextCompat.getColor(context, android.R.color.white));
        textPaint.setTypeface(SdkBootstrap.getAppComponent().getFontLoader().getPrimaryTypeface(FontLoader.FontFace.DOSIS));
        setHeight(originalHeight);
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        applyAlignment();
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        textPaint.setTextSize(height);
        textBounds = new Rect();
        if (text == null) {
            // With no text yet, the bounds of an M give a line height for the icon and the
            // spacing.
            textPaint.getTextBounds("M", 0, "M".length(), textBounds);
        } else {
            measureText();
        }
        textHeight = textBounds.height();
        // The icon gap is a tenth of the text height: 30 gives 3.
        iconSpacing = textHeight * 0.1f;
        // Reloads any stored icon at the new text height.
        setIconRes(iconRes);
        applyAlignment();
    }

    private void measureText() {
        // Leading and trailing spaces are each measured as the width of one M, so a text of "  Hi"
        // stores the width of two Ms in xOffset, which getLeft adds; text must not be null here.
        StringBuilder leftSpacing = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                break;
            }
            leftSpacing.append("M");
        }
        textPaint.getTextBounds(leftSpacing.toString(), 0, leftSpacing.length(), textBounds);
        xOffset = textBounds.width();

        StringBuilder rightSpacing = new StringBuilder();
        for (int i = text.length() - 1; i >= 0; i--) {
            if (text.charAt(i) != ' ') {
                break;
            }
            rightSpacing.append("M");
        }
        textPaint.getTextBounds(rightSpacing.toString(), 0, rightSpacing.length(), textBounds);
        float rightX = textBounds.width();
        // The final measurement of the text itself replaces textBounds, whose right edge is then
        // widened by the trailing-space width.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        textBounds.right += rightX;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        // Before any height is known the id is only stored, and setHeight loads it later. An id of
        // 0 removes the icon.
        if (textHeight != 0) {
            if (iconRes == 0) {
                iconBitmap = null;
            } else {
                iconBitmap = SdkBootstrap.getAppComponent().getBitmapLoader().getBitmapByHeight(iconRes, textHeight);
            }

            applyAlignment();
        }
    }

    public void setIconTint(int color) {
        // Takes a color resource id, resolved through the context, and recolors the icon with
        // SRC_IN.
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, color),
                PorterDuff.Mode.SRC_IN));
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
        applyAlignment();
    }

    public void setText(String text) {
        this.text = text;
        measureText();
        applyAlignment();
    }

    private void applyAlignment() {
        // A null alignment changes no position, but listeners are still notified.
        if (alignment == Alignment.CENTER_HORIZONTAL) {
            alignHorizontal();
        }
        if (alignment == Alignment.CENTER_VERTICAL) {
            alignVertical();
        }
        if (alignment == Alignment.RIGHT) {
            alignRight();
        }
        notifyListeners();
    }

    private void alignHorizontal() {
        if (textBounds != null) {
            if (iconBitmap == null) {
                // x is placed from 0 within the width field: width 200 and content width 120 give
                // x = 40.
                x = (width - textBounds.width()) * .5f;
            } else {
                x = (width - (iconBitmap.getWidth() + iconSpacing + textBounds.width())) * 0.5f;
            }
        }
    }

    private void alignVertical() {
        if (textBounds != null) {
            // Centers the content height within the height field: height 40 and content height 30
            // give y = 5.
            y = (height - getHeight()) * .5f;
        }
    }

    private void alignRight() {
        if (textBounds != null) {
            if (iconBitmap == null) {
                x = width - textBounds.width();
            } else {
                x = width - (iconBitmap.getWidth() + iconSpacing + textBounds.width());
            }
        }
    }

    @Override
    public float getWidth() {
        // Content width: the icon width plus the gap plus the text width when an icon is set.
        return  iconBitmap == null ? textBounds.width() : iconBitmap.getWidth() + iconSpacing + textBounds.width();
    }

    @Override
    public float getHeight() {
        // Content height: the text height, or the icon line height if that is taller.
        return Math.max(textBounds.height(), iconBitmap == null ? 0 : textHeight);
    }

    @Override
    public void update() {
        bitmapPaint.setAlpha(alpha);
        textPaint.setColor(color);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void draw(Canvas canvas) {
        if (iconBitmap != null) {
            canvas.drawBitmap(iconBitmap, getLeft(), getTop()+
                    ((getHeight()-iconBitmap.getHeight())*.5f), bitmapPaint);
        }
        if (text != null && !TextUtils.isEmpty(text)) {
            // Subtracting textBounds.left lines up the text's left edge with getLeft; with an
            // icon, the text starts after the icon width and the gap.
            float drawX = iconBitmap == null ? getLeft()-textBounds.left :
                    iconBitmap.getWidth()+iconSpacing+(getLeft()-textBounds.left);
            // Baseline that centers the text vertically: with content height 30 and bounds from
            // -28 to 2, it lands at getTop()+28, so the text spans getTop() to getTop()+30.
            canvas.drawText(text, drawX,
                    getTop()+((getHeight()+textBounds.height())*.5f)-textBounds.bottom, textPaint);
        }
    }

    public enum Alignment {
        CENTER_HORIZONTAL,
        CENTER_VERTICAL,
        RIGHT
    }
}
