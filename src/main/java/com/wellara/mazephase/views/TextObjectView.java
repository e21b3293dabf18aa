/*
 * View wrapper around one TextObject that fills the view. The object is recreated at each size
 * change and wired so its changes invalidate the view, and it is updated then drawn on every
 * onDraw. Subclasses reach it through the protected field.
 */
package com.wellara.mazephase.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.wellara.mazephase.gameobject.GameObject;
import com.wellara.mazephase.gameobject.TextObject;
import com.wellara.mazephase.visitor.ShapeConsumer;

public class TextObjectView extends View {

    /**
     * Null until the first size change. Each resize replaces it, so text set on the previous
     * instance is not carried over.
     */
    protected TextObject textObject;

    public TextObjectView(Context context) {
        super(context);
        setup();
    }

    public TextObjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public TextObjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextObjectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {

    }

    public TextObject getTextObject() {
        return textObject;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The object spans the full view, from 0,0 to w by h, e.g. 200x48 for a 200x48 view.
        textObject = new TextObject(getContext(), 0f, 0f, w, h);
        textObject.addListener(new ShapeConsumer() {
            @Override
            public void consume(GameObject go) {
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textObject.update();
        textObject.draw(canvas);
    }
}
