/*
 * Provides a full-screen overlay that subclasses fill in build() and mark content panels on with
 * addDialogView. show() attaches it to an AppCompatActivity's content and fades its alpha up.
 * dismiss() fades it down, and then removeFromParent() detaches it and notifies the Callback. The
 * shown, showing and hiding flags and the single animator are shared by these steps: each show or
 * dismiss replaces the running animator, and isTransitioning() lets touch and click handlers
 * ignore input mid-fade.
 */
package com.wellara.sharedlibrary.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellara.sharedlibrary.callback.Callback;
import com.wellara.sharedlibrary.listener.SimpleAnimatorListener;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.utils.AdUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog extends FrameLayout {
    protected final String tag = getClass().getSimpleName();

    private ValueAnimator animator;
    private boolean animationEnabled = true;
    /**
     * Panels whose on-screen area counts as inside the dialog; a touch within any of them is
     * consumed without dismissing.
     */
    private List<View> dialogViews = new ArrayList<>();

    protected Callback dialogListener;
    /**
     * Visibility flag returned by the isShown override; set by show and cleared only when
     * removeFromParent detaches the view.
     */
    private boolean shown;
    protected boolean showing, hiding;

    protected BaseDialog(Context context) {
        super(context);
        // Starts fully transparent so the first show fades in from 0.
        setAlpha(0);
    }

    protected BaseDialog(Context context, Callback callback) {
        super(context);
        this.dialogListener = callback;
        setAlpha(0);
    }

    public Callback getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(Callback dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    protected void addDialogView(View v) {
        dialogViews.add(v);
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException. Calling
     * show while already shown skips re-attaching and only restarts the fade from the current
     * alpha.
     */
    public void show(Context context) {
        if (!isShown()) {
            ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((AppCompatActivity) context).getWindow().addContentView(this, lParams);

            // With the interstitial flag set, bottom padding equal to the ad height keeps the
            // content above that strip.
            if (AdUtils.isInterstitialFlagSet()) {
                setPadding(0, 0, 0, AdUtils.getAdHeight(context));
            }
        }

        shown = true;
        showing = true;
        hiding = false;

        // Listeners are removed before cancel so a pending fade-out's onAnimationEnd does not fire
        // and detach the view; for example, show during a dismiss at alpha 0.4 fades back up from
        // 0.4 instead of being removed.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }

        if (animationEnabled) {
            // Fading from the current alpha keeps an interrupted transition continuous; the
            // duration stays 500 ms however far the fade has to go.
            animator = ValueAnimator.ofFloat(getAlpha(), 1);
            animator.setDuration(500);
            animator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator data) {
                    showing = false;
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    setAlpha((float) animator.getAnimatedValue());
                }
            });
            animator.start();
        } else {
            setAlpha(1);
        }

        Logger.verbose(tag, Logger.LogCategory.OTHER, "Dialog shown");
    }

    public void dismiss() {
        // Does nothing unless shown and attached to a ViewGroup, so repeated or early calls are
        // ignored.
        if (isShown() && getParent() != null && getParent() instanceof ViewGroup) {
            hiding = true;

            // Here cancel runs before the listeners are removed, so cancelling a fade-in still
            // delivers its onAnimationEnd and clears showing.
            if (animator != null) {
                animator.cancel();
                animator.removeAllUpdateListeners();
                animator.removeAllListeners();
            }

            if (dialogListener != null) {
                dialogListener.onDismissStarted();
            }

            if (animationEnabled) {
                animator = ValueAnimator.ofFloat(getAlpha(), 0);
                animator.setDuration(500);
                animator.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator data) {
                        removeFromParent();
                    }
                });
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        BaseDialog.this.setAlpha((float) animator.getAnimatedValue());
                    }
                });
                animator.start();
            } else {
                removeFromParent();
            }
        }
    }

    /**
     * Re-checks the parent so a call after detaching does nothing; alpha returns to 0 so a later
     * show fades in again.
     */
    private void removeFromParent() {
        if (getParent() != null && getParent() instanceof ViewGroup) {
            setAlpha(0);
            ((ViewGroup) getParent()).removeView(BaseDialog.this);
            shown = false;
            hiding = false;

            if (dialogListener != null) {
                dialogListener.onDismissed();
            }

            Logger.verbose(tag, Logger.LogCategory.OTHER, "Dialog dismissed");
        }
    }

    public boolean isTransitioning() {
        return showing || hiding;
    }

    // A touch outside every registered dialog view dismisses the dialog
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While fading in or out, every touch is swallowed without dismissing.
        if (!isTransitioning()) {
            int xPoint = (int) event.getRawX();
            int yPoint = (int) event.getRawY();

            for (View v : dialogViews) {
                Rect bounds = new Rect();
                v.getGlobalVisibleRect(bounds);

                if (bounds.contains(xPoint, yPoint)) {
                    return true;
                }
            }

            dismiss();
        }

        // Always returns true, so touches never pass through to views beneath the overlay.
        return true;
    }

    /**
     * Subclasses inflate their layout into the dialog, register panels and return this.
     */
    public abstract BaseDialog build();
}
