/*
 * Animated square outline of four bars that fill clockwise (top, right, bottom, then left) as
 * progress rises from 0 to 1 over 650 ms, and empty in the opposite order when reversing. update
 * advances progress by elapsed wall-clock time, sorts the bars into filled and unfilled sets and
 * splits the active bar into a colored and a faded part; draw paints the sets and then the split
 * parts. The listener fires once each time progress reaches 1 and is re-armed only when progress
 * returns to 0. Progress moves only inside update calls, so update must run regularly while
 * animating.
 */
package com.wellara.mazephase.gameobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;

import com.wellara.mazephase.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Square progress bar for the start pad, filled bar by bar.
 */

@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
public class ProgressBarObject extends PassiveObject {
    private Paint fadedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint coloredPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Holds the colored and faded parts of the active bar, each keyed by the paint that draws it.
    private Map<Paint, RectF> paintRects = new HashMap<>();
    private RectF[] bars = new RectF[4];
    // A bar sits in at most one of these sets; the active bar sits in neither and is drawn from
    // paintRects instead.
    private Set<RectF> unfilledBars = new HashSet<>();
    private Set<RectF> filledBars = new HashSet<>();
    private AnimationListener listener;
    private long lastTime;
    // Fraction of the outline filled, clamped to the range 0 to 1.
    private float progress;
    private boolean animating;
    // Set once onAnimationEnd fires so it fires once per fill; cleared only when progress hits 0.
    private boolean listenerNotified;
    private boolean reversing;

    public ProgressBarObject(Context context, float originalX, float originalY, float originalWidth) {
        super(context, originalX, originalY, originalWidth, originalWidth);

        fadedPaint.setColor(ContextCompat.getColor(context, R.color.start_pad_faded_background));
        coloredPaint.setColor(ContextCompat.getColor(context, R.color.start_pad_colored_background));
        // The shared alpha starts at the faded color's alpha, and update applies it to both
        // paints, overriding the colored paint's own alpha.
        alpha = fadedPaint.getAlpha();

        // Set up bars using width
        float barWidth = originalWidth*0.1f;
        // With width 200 the bar thickness is 20. The top and bottom bars span the full 200, while
        // the right and left bars run between them from y+20 to y+180, so the corners belong to
        // the horizontal bars.
        bars[0] = new RectF(originalX, originalY, originalX+originalWidth, originalY+barWidth);
        bars[1] = new RectF(originalX+originalWidth-barWidth, originalY+barWidth,
                originalX+originalWidth, originalY+originalWidth-barWidth);
        bars[2] = new RectF(originalX, originalY+originalWidth-barWidth, originalX+originalWidth,
                originalY+originalWidth);
        bars[3] = new RectF(originalX, originalY+barWidth, originalX+barWidth,
                originalY+originalWidth-barWidth);
        unfilledBars.addAll(Arrays.asList(bars));

        // Initialize paint rect map
        paintRects.put(fadedPaint, new RectF());
        paintRects.put(coloredPaint, new RectF());
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Starting while already running keeps lastTime, so elapsed time is not lost or counted
        // twice; a fresh start measures from now.
        reversing = false;
        if (!animating) {
            animating = true;
            lastTime = System.currentTimeMillis();
        }
    }

    public void reverse() {
        // Only the direction changes here, and animating is never set, so this has an effect only
        // while an animation is running.
        reversing = true;
        if (animating) {
            lastTime = System.currentTimeMillis();
        }
    }

    @Override
    public void update() {
        fadedPaint.setAlpha(alpha);
        coloredPaint.setAlpha(alpha);
        if (animating) {
            long currentTime = System.currentTimeMillis();
            // 650 ms covers the whole range: 65 ms since the previous update adds or removes 0.1.
            float progressToAdd = (currentTime - lastTime)/650f;
            progress = reversing ? (progress-progressToAdd) : (progress+progressToAdd);
            progress = Math.min(Math.max(progress, 0f), 1f);
            lastTime = currentTime;

            // Clamping makes both ends exact, so these comparisons reliably pick out the
            // endpoints.
            if (progress != 0f && progress != 1f) {
                // There are four bars
                int bar = (int)(progress*4);

                // Go through bars and sort them by filled and unfilled
                for (int i = 0; i < bars.length; i++) {
                    // bar is progress times 4, truncated, which stays between 0 and 3 here because
                    // progress is below 1. Progress 0.6 gives bar 2, so bars 0 and 1 are filled
                    // and bar 3 is unfilled.
                    if (i == bar) {
                        // Is active bar, exclude from both
                        unfilledBars.remove(bars[i]);
                        filledBars.remove(bars[i]);
                    } else if (i < bar) {
                        // Is before active bar, include in filled group
                        unfilledBars.remove(bars[i]);
                        filledBars.add(bars[i]);
                    } else {
                        // Is after active bar, include in unfilled group
                        unfilledBars.add(bars[i]);
                        filledBars.remove(bars[i]);
                    }
                }

                // Progress relative to 25% (size of a bar)
                float relativeProgress = (progress%0.25f)*4f;
                // relativeProgress is the fraction of the active bar that is filled: for 0.6, 0.6
                // % 0.25 = 0.1, times 4 gives 0.4. Each case splits the bar at that fraction in
                // the bar's own direction: left to right, top to bottom, right to left, then
                // bottom to top.
                switch (bar) {
                    case 0:
                        float x0 = bars[bar].left+(relativeProgress*bars[bar].width());
                        paintRects.get(coloredPaint).set(bars[bar].left, bars[bar].top,
                                x0, bars[bar].bottom);
                        paintRects.get(fadedPaint).set(x0, bars[bar].top,
                                bars[bar].right, bars[bar].bottom);
                        break;
                    case 1:
                        float y1 = bars[bar].top+(relativeProgress*bars[bar].height());
                        paintRects.get(coloredPaint).set(bars[bar].left, bars[bar].top,
                                bars[bar].right, y1);
                        paintRects.get(fadedPaint).set(bars[bar].left, y1,
                                bars[bar].right, bars[bar].bottom);
                        break;
                    case 2:
                        float x2 = bars[bar].right-(relativeProgress*bars[bar].width());
                        paintRects.get(coloredPaint).set(x2, bars[bar].top,
                                bars[bar].right, bars[bar].bottom);
                        paintRects.get(fadedPaint).set(bars[bar].left, bars[bar].top,
                                x2, bars[bar].bottom);
                        break;
                    case 3:
                        float y3 = bars[bar].bottom-(relativeProgress*bars[bar].height());
                        paintRects.get(coloredPaint).set(bars[bar].left, y3,
                                bars[bar].right, bars[bar].bottom);
                        paintRects.get(fadedPaint).set(bars[bar].left, bars[bar].top,
                                bars[bar].right, y3);
                        break;
                }
            } else {
                // Add all bars to appropriate group dependent on progress
                if (progress == 0f) {
                    // Reaching 0 re-arms the listener and marks every bar unfilled.
                    listenerNotified = false;
                    unfilledBars.addAll(Arrays.asList(bars));
                    filledBars.clear();
                } else {
                    // The listener fires before the sets change, and only once per fill.
                    if (listener != null && !listenerNotified) {
                        listenerNotified = true;
                        listener.onAnimationEnd();
                    }
                    unfilledBars.clear();
                    filledBars.addAll(Arrays.asList(bars));

                }
                // Reaching either end stops the animation, so later updates change nothing until
                // start sets animating again.
                animating = false;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The sets never share a bar, so the order of these loops does not matter; the split parts
        // are drawn last.
        for (RectF bar : filledBars) {
            canvas.drawRect(bar, coloredPaint);
        }

        for (RectF bar : unfilledBars) {
            canvas.drawRect(bar, fadedPaint);
        }

        // The split parts are drawn only between the endpoints, where update has set them for the
        // current active bar.
        if (progress != 0f && progress != 1f) {
            canvas.drawRect(paintRects.get(coloredPaint), coloredPaint);
            canvas.drawRect(paintRects.get(fadedPaint), fadedPaint);
        }
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }
}
