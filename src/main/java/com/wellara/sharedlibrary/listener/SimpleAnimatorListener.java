package com.wellara.sharedlibrary.listener;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks do nothing until a subclass overrides them.
 */
public abstract class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
