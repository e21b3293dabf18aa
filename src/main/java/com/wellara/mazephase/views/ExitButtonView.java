/*
 * Custom view that hosts one PlayerShape as an exit button. The shape is rebuilt at the origin on
 * every size change, and each change it reports through its listener invalidates the view, so the
 * next onDraw updates and redraws it.
 */
package com.wellara.mazephase.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.wellara.mazephase.gameobject.GameObject;
import com.wellara.mazephase.gameobject.PlayerShape;
import com.wellara.mazephase.visitor.ShapeConsumer;

public class ExitButtonView extends View {

    private PlayerShape exitButton;

    public ExitButtonView(Context context) {
        super(context);
        setup();
    }

    public ExitButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ExitButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExitButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {

    }

    /**
     * Returns null until the first onSizeChanged, and a new object after each later resize.
     */
    public PlayerShape getExitButton() {
        return exitButton;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size is the larger side, e.g. 120 for a 120x80 view. Replacing the shape drops the
        // listener that was added to the old one.
        exitButton = new PlayerShape(getContext(), 0f, 0f, Math.max(w, h));
        exitButton.addListener(new ShapeConsumer() {
            @Override
            public void consume(GameObject go) {
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        exitButton.update();
        exitButton.draw(canvas);
    }
}
