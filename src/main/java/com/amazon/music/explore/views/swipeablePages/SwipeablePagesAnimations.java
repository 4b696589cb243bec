/*
 * Builds Android property animations for the swipeable pages views: fades, vertical slides by a
 * fixed offset, horizontal slides with scaling, and a scroll reset. Private helpers each create
 * one ObjectAnimator on a single View property. The public methods group those helpers in a new
 * AnimatorSet and return it unstarted, so the caller decides when to start it. Where a target
 * position is computed from the view's current x or y, it is fixed when the set is built, not when
 * it starts.
 */
package com.amazon.music.explore.views.swipeablePages;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * Holds no state: every call makes new animators, so one instance can serve many views.
 */
public class SwipeablePagesAnimations {

    // 500 ms
    private static final int DURATION_MS = 500;
    /**
     * Vertical distance in pixels that the fade-in and fade-out variants move a view up or down.
     */
    private static final float OFFSET = 40f;
    /**
     * Control points for the Bezier curve of the entry animations, which runs from (0,0) to (1,1).
     * With both points at (0,1), progress is 1-(1-t)^3 while time is t^3, so at 12.5% of the
     * duration the motion is already 87.5% done.
     */
    private static final float SLIDE_IN_X1 = 0f;
    private static final float SLIDE_IN_Y1 = 1f;
    private static final float SLIDE_IN_X2 = 0f;
    private static final float SLIDE_IN_Y2 = 1f;
    /**
     * Entries grow the view from 75% to full size, and exits shrink it from its current scale to
     * 75%.
     */
    private static final float SIZE_SCALING_MIN = .75f;
    private static final float SIZE_SCALING_MAX = 1f;
    /**
     * Control points for the exit curve: progress stays near zero for most of the duration and
     * then speeds up toward the end.
     */
    private static final float CUBIC_IN_X1 = 0.4f;
    private static final float CUBIC_IN_Y1 = 0f;
    private static final float CUBIC_IN_X2 = 0.68f;
    private static final float CUBIC_IN_Y2 = 0.06f;

    private ObjectAnimator fadeIn(View pivot) {
        return ObjectAnimator.ofFloat(pivot, "alpha", 0f, 1f);
    }

    private ObjectAnimator fadeOut(View pivot) {
        return ObjectAnimator.ofFloat(pivot, "alpha", 1f, 0f);
    }

    /**
     * A from of -1 means no start value, so the animator reads the view's current scaleX when it
     * starts. This lets an exit shrink from whatever scale the view already has.
     */
    private ObjectAnimator scaleX(View pivot, Interpolator interpolator, float from, float to, long duration) {
        ObjectAnimator objectAnimator;
        if (from != -1) {
            objectAnimator = ObjectAnimator.ofFloat(pivot, "scaleX", from, to);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(pivot, "scaleX", to);
        }
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(interpolator);
        return objectAnimator;
    }

    /**
     * Same rule as scaleX: a from of -1 starts from the view's current scaleY.
     */
    private ObjectAnimator scaleY(View pivot, Interpolator interpolator, float from, float to, long duration) {
        ObjectAnimator objectAnimator;
        if (from != -1) {
            objectAnimator = ObjectAnimator.ofFloat(pivot, "scaleY", from, to);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(pivot, "scaleY", to);
        }
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(interpolator);
        return objectAnimator;
    }

    /**
     * Only a target is given, so the animation runs from the view's scrollY at start time down to
     * 0.
     */
    private ObjectAnimator scrollToTop(View pivot) {
        return ObjectAnimator.ofInt(pivot, "scrollY", 0);
    }

    /**
     * The end x is the view's x at build time plus x. If the view moves before the animation
     * starts, it still ends at that stored position.
     */
    private ObjectAnimator translate(View pivot, Interpolator interpolator, float x, long duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pivot, "x", pivot.getX() + x);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(interpolator);
        return objectAnimator;
    }

    /**
     * Like translateUp, this captures getY() when it is called, so the end point does not follow
     * later moves of the view.
     */
    private ObjectAnimator translateDown(View pivot) {
        return ObjectAnimator.ofFloat(pivot, "y", pivot.getY() + OFFSET);
    }

    private ObjectAnimator translateUp(View pivot) {
        return ObjectAnimator.ofFloat(pivot, "y", pivot.getY() - OFFSET);
    }

    /**
     * The set's duration overrides the child animator's duration, so the fade lasts 500 ms.
     */
    public AnimatorSet fadeInBackgroundImage(View pivot) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(DURATION_MS);
        animatorSet.play(fadeIn(pivot));
        return animatorSet;
    }

    public AnimatorSet fadeInFromBottom(View pivot) {
        // The view is moved down before translateUp runs, because translateUp reads the y it gets
        // now. For example, y 100 becomes 140 and the animation goes back to 100. If the order
        // were reversed, the view would end 40 px above where it started.
        pivot.setY(pivot.getY() + OFFSET);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(DURATION_MS);
        animatorSet.playTogether(translateUp(pivot), fadeIn(pivot));
        return animatorSet;
    }

    /**
     * Mirror of fadeInFromBottom: it shifts up first, so translateDown returns the view to where
     * it was.
     */
    public AnimatorSet fadeInFromTop(View pivot) {
        pivot.setY(pivot.getY() - OFFSET);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(DURATION_MS);
        animatorSet.playTogether(translateDown(pivot), fadeIn(pivot));
        return animatorSet;
    }

    /**
     * The interpolator and duration are set on the set, and an AnimatorSet passes them to its
     * child animators, so the fade follows the entry curve for the given duration.
     */
    public AnimatorSet fadeInSlideInEntry(View pivot, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = PathInterpolatorCompat.create(SLIDE_IN_X1, SLIDE_IN_Y1, SLIDE_IN_X2, SLIDE_IN_Y2);
        animatorSet.setInterpolator(interpolator);
        animatorSet.setDuration(duration);
        animatorSet.play(fadeIn(pivot));
        return animatorSet;
    }

    public AnimatorSet fadeOutCubicInExit(View pivot, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = PathInterpolatorCompat.create(CUBIC_IN_X1, CUBIC_IN_Y1, CUBIC_IN_X2, CUBIC_IN_Y2);
        animatorSet.setInterpolator(interpolator);
        animatorSet.setDuration(duration);
        animatorSet.play(fadeOut(pivot));
        return animatorSet;
    }

    /**
     * There is no shift first, so the view ends 40 px below its position at build time while it
     * fades out.
     */
    public AnimatorSet fadeOutToBottom(View pivot) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(DURATION_MS);
        animatorSet.playTogether(translateDown(pivot), fadeOut(pivot));
        return animatorSet;
    }

    public AnimatorSet fadeOutToTop(View pivot) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(DURATION_MS);
        animatorSet.playTogether(translateUp(pivot), fadeOut(pivot));
        return animatorSet;
    }

    public AnimatorSet resetScroll(View pivot) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(DURATION_MS);
        animatorSet.play(scrollToTop(pivot));
        return animatorSet;
    }

    /**
     * No duration is set on the set, so each child uses the duration given here. The scale has an
     * explicit 0.75 start, so the view snaps to 75% when the set starts and then grows to full
     * size while sliding by to.
     */
    public AnimatorSet slideInAndScaleEntrance(View pivot, float to, int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = PathInterpolatorCompat.create(SLIDE_IN_X1, SLIDE_IN_Y1, SLIDE_IN_X2, SLIDE_IN_Y2);
        animatorSet.playTogether(
                translate(pivot, interpolator, to, duration),
                scaleX(pivot, interpolator, SIZE_SCALING_MIN, SIZE_SCALING_MAX, duration),
                scaleY(pivot, interpolator, SIZE_SCALING_MIN, SIZE_SCALING_MAX, duration));
        return animatorSet;
    }

    /**
     * The -1 start makes the scale shrink from its current value to 75% while the view slides by
     * to on the exit curve.
     */
    public AnimatorSet cubicInAndScaleExit(View pivot, float to, int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolator = PathInterpolatorCompat.create(CUBIC_IN_X1, CUBIC_IN_Y1, CUBIC_IN_X2, CUBIC_IN_Y2);
        animatorSet.playTogether(
                translate(pivot, interpolator, to, duration),
                scaleX(pivot, interpolator, -1, SIZE_SCALING_MIN, duration),
                scaleY(pivot, interpolator, -1, SIZE_SCALING_MIN, duration));
        return animatorSet;
    }
}
