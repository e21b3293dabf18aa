package com.wellara.mazephase.animation;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import com.wellara.mazephase.gameobject.GameObject;
import com.wellara.mazephase.gameobject.PassiveObject;
import com.wellara.sharedlibrary.animation.AnimationListener;

/**
 * Static helpers. Each builds one ValueAnimator that runs exactly once, starts it right away and
 * pushes every frame's value into the object.
 */
public class MazeAnimator
{
    /**
     * Animates an object changing colors and scaling it at the same time.
     *
     * @param object            The game object to animate.
     * @param origSize          The original size of the object (for scaling purposes).
     * @param finalSize         The new size the object should be.
     * @param colorStart        The first color to change from.
     * @param colorEnd          The second color to change to.
     * @param time              The amount of time the animation should take.
     * @param listener          The (optional) animation listener. Must be null to do nothing.
     */
    public static void animateScaleAndColor(final GameObject object,
                                            final float origSize, final float finalSize,
                                            final int colorStart, final int colorEnd,
                                            final long time,
                                            final AnimationListener listener)
    {
        // Animate the scaling.
        ValueAnimator scale = ValueAnimator.ofFloat(object.getScale(), finalSize / origSize);
        scale.setDuration(time);
        scale.setRepeatCount(0);
        scale.setInterpolator(new LinearInterpolator());
        if (listener != null)
        {
            // Only the scale animator gets the listener; the colour animator gets null. Both share
            // the same duration and neither has a delay.
            scale.addListener(listener);
        }
        scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation)
            {
                object.scale((float) animation.getAnimatedValue(), true, true,
                        true);
            }
        });
        scale.start();

        // Animate the color.
        MazeAnimator.animateColor(object, colorStart, colorEnd, time, null);
    }

    /**
     * Animates an object's scaling.
     *
     * @param object            The game object to animate.
     * @param origSize          The original size of the object (for scaling purposes).
     * @param finalSize         The new size the object should be.
     * @param time              The amount of time the animation should take.
     * @param listener          The (optional) animation listener. Must be null to do nothing.
     * @param interpolator      The interpolator to use for the scale curve.
     */
    public static void animateScale(final GameObject object,
                                    final float origSize, final float finalSize,
                                    final long time, final TimeInterpolator interpolator,
                                    final AnimationListener listener)
    {
        final ValueAnimator scale = ValueAnimator.ofFloat(object.getScale(), finalSize / origSize);
        scale.setDuration(time);
        scale.setRepeatCount(0);
        // A null interpolator makes ValueAnimator fall back to linear timing.
        scale.setInterpolator(interpolator);
        if (listener != null)
        {
            scale.addListener(listener);
        }
        scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation)
            {
                object.scale((float) animation.getAnimatedValue(), true, true,
                        true);
            }
        });
        scale.start();
    }

    /**
     * Animates an object changing from one color to another.
     *
     * @param object            The game object to animate.
     * @param start             The first color to change from.
     * @param end               The second color to change to.
     * @param time              The amount of time the animation should take.
     * @param listener          The (optional) animation listener. Must be null to do nothing.
     */
    public static void animateColor(final GameObject object, final int start, final int end,
                                    final long time, final AnimationListener listener)
    {
        // ArgbEvaluator blends each of the four channels, alpha included, between the packed ARGB
        // ints.
        final ValueAnimator colorTransition = ValueAnimator.ofObject(new ArgbEvaluator(),
                                                                     start,
                                                                     end);
        colorTransition.setDuration(time);
        colorTransition.setRepeatCount(0);
        colorTransition.setInterpolator(new LinearInterpolator());
        if (listener != null)
        {
            colorTransition.addListener(listener);
        }
        colorTransition.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation)
            {
                // ofObject with ArgbEvaluator yields a boxed Integer, hence the cast.
                object.setColor((Integer)animation.getAnimatedValue());
            }
        });
        colorTransition.start();
    }

    /**
     * Animates an object filling it.
     *
     * @param object            The game object to animate.
     * @param time              The amount of time the animation should take.
     * @param listener          The (optional) animation listener. Must be null to do nothing.
     */
    public static void animateFill(final GameObject object, final long time,
                                   final AnimationListener listener)
    {
        // Animate the fill.
        ValueAnimator scale = ValueAnimator.ofInt(0, object.getAlpha());
        scale.setDuration(time);
        scale.setRepeatCount(0);
        scale.setInterpolator(new LinearInterpolator());
        if (listener != null)
        {
            scale.addListener(listener);
        }
        scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation)
            {
                object.setAlpha((Integer) animation.getAnimatedValue());
            }
        });
        scale.start();
    }

    /**
     * Animates an object draining out.
     *
     * @param object            The game object to animate.
     * @param time              The amount of time the animation should take.
     * @param listener          The (optional) animation listener. Must be null to do nothing.
     */
    public static void animateDrain(final GameObject object, final long time,
                                    final AnimationListener listener)
    {
        // Same as the delayed form with a delay of zero.
        MazeAnimator.animateDrainDelayed(object, time, 0, listener);
    }

    /**
     * Animates an object draining out.
     *
     * @param object            The game object to animate.
     * @param time              The amount of time the animation should take.
     * @param delay             The amount of time to wait for before executing.
     * @param listener          The (optional) animation listener. Must be null to do nothing.
     */
    public static void animateDrainDelayed(final GameObject object, final long time, final long delay,
                                    final AnimationListener listener)
    {
        // Animate the drain.
        ValueAnimator scale = ValueAnimator.ofInt(object.getAlpha(), 0);
        scale.setDuration(time);
        scale.setStartDelay(delay);
        scale.setRepeatCount(0);
        scale.setInterpolator(new LinearInterpolator());
        if (listener != null)
        {
            scale.addListener(listener);
        }
        scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation)
            {
                object.setAlpha((Integer) animation.getAnimatedValue());
            }
        });
        scale.start();
    }

    /**
     * Animates an object moving to another location.
     *
     * @param object            The game object to animate.
     * @param start             The original starting position.
     * @param end               The final ending position.
     * @param time              The amount of time it should take for the movement to complete.
     * @param interpolator      The way the object should move.
     * @param listener          A listener for the animation to implement.
     */
    public static void animateMove(final GameObject object,
                                   final PointF start, final PointF end, final long time,
                                   final TimeInterpolator interpolator,
                                   final AnimationListener listener)
    {
        MazeAnimator.animateMoveDelayed(object, start, end, time, 0, interpolator, listener);
    }

    /**
     * Animates an object moving to another location.
     *
     * @param object            The game object to animate.
     * @param start             The original starting position.
     * @param end               The final ending position.
     * @param time              The amount of time it should take for the movement to complete.
     * @param delay             The time to wait to start the movement.
     * @param interpolator      The way the object should move.
     * @param listener          A listener for the animation to implement.
     */
    public static void animateMoveDelayed(final GameObject object,
                                          final PointF start, final PointF end, final long time,
                                          final long delay, final TimeInterpolator interpolator,
                                          final AnimationListener listener)
    {
        // The holder names "x" and "y" must match the names looked up in the update listener
        // below.
        final ValueAnimator anim        = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("x", start.x, end.x),
                PropertyValuesHolder.ofFloat("y", start.y, end.y));
        anim.setDuration(time);
        anim.setRepeatCount(0);
        anim.setInterpolator(interpolator);
        // The delay comes before the duration, so the move finishes after delay + time.
        anim.setStartDelay(delay);
        if (listener != null)
        {
            anim.addListener(listener);
        }
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation)
            {
                // Both branches get the same interpolated coordinates; only the setter depends on
                // the object's type.
                if (object instanceof PassiveObject)
                {
                    object.setPosition((Float) animation.getAnimatedValue("x"),
                            (Float) animation.getAnimatedValue("y"));
                }
                else
                {
                    object.setBodyPosition((Float) animation.getAnimatedValue("x"), (Float) animation.getAnimatedValue("y"));
                }
            }
        });
        anim.start();
    }
}
