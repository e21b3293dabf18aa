/*
 * Creates the tinted hand bitmap used by the tutorial and starts its bobbing animation. createHand
 * places the hand at the origin, so the caller must position it before calling pulseHand, because
 * the pulse range is taken from the hand's Y at that moment.
 */
package com.wellara.mazephase.game;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.wellara.mazephase.R;
import com.wellara.mazephase.gameobject.BitmapShape;

public class TutorialHandHelper {
    public BitmapShape createHand(Context context, float width, float height) {
        BitmapShape hand = new BitmapShape(context, 0, 0, width, height);
        hand.setBitmap(R.drawable.hand);
        hand.setTint(R.color.tutorial_background);

        return hand;
    }

    /**
     * Animates from the current Y down by handDistance and back, and keeps x at whatever it is on
     * each frame.
     */
    public void pulseHand(final BitmapShape hand, float handDistance) {
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(
                hand.getY(),
                hand.getY() + handDistance
        );

        // Each leg takes 700 ms, reverses and repeats forever; no reference to the animator is
        // kept, so this class cannot stop it.
        translateAnimator.setDuration(700);
        translateAnimator.setRepeatMode(ValueAnimator.REVERSE);
        translateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float newY = (float) valueAnimator.getAnimatedValue();

                hand.setPosition(
                        hand.getX(),
                        newY
                );
            }
        });
        translateAnimator.start();
    }
}
