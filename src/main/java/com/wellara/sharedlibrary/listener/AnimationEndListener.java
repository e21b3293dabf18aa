package com.wellara.sharedlibrary.listener;

import com.wellara.sharedlibrary.animation.AnimationListener;

/**
 * An AnimationListener for callers that act only when the animation ends.
 */
public abstract class AnimationEndListener extends AnimationListener {
}
