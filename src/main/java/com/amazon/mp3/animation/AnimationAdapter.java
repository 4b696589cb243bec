package com.amazon.mp3.animation;

import android.view.animation.Animation;

/**
 * Animation listener for callers that only care about some of the callbacks: each callback it
 * does not override is ignored, so an anonymous subclass overrides just onAnimationEnd, say.
 */
public abstract class AnimationAdapter implements Animation.AnimationListener {

    /**
     * Every callback does nothing, so overrides need no super call.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        // A start is not an event these listeners act on.
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // An end is ignored unless the subclass overrides this.
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // A repeat is not an event these listeners act on.
    }
}
