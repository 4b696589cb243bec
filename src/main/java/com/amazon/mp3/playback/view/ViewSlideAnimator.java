package com.amazon.mp3.playback.view;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Animates views in response to ViewSlideActions. It takes in 2 views representing the current
 * playing view and the new pending replacement view.
 */
public class ViewSlideAnimator {
    public enum ViewSlideAction {
        LEFT,
        RIGHT,
        UP,
        DOWN,
        NONE
    }

    /**
     * Milliseconds, passed to setDuration.
     */
    private static int DEFAULT_TRANSITION_DURATION = 200;

    private View mCurrentView; //Represents the current view that will be swiped
    private View mReplacementView; //Represents the new view that will replace the current view when the swipe is complete

    private ViewPropertyAnimator mCurrentViewPropertyAnimator;
    private ViewPropertyAnimator mReplacementViewPropertyAnimator;

    private int transitionDuration = DEFAULT_TRANSITION_DURATION;
    private TimeInterpolator mTimeInterpolator = new LinearInterpolator();

    /**
     * A replacement view is optional. Without one, only the current view slides and then returns
     * to rest.
     */
    public ViewSlideAnimator(View currentView) {
        mCurrentView = currentView;
    }

    /**
     * Apply a horizontal sliding animation to the current and replacement views.
     *
     * @param translation translation displacement (can be positive or negative)
     */
    private void animateViewHorizontally(float translation) {
        // Reset before sliding so the move starts from the resting position even if an earlier
        // animation left an offset.
        mCurrentView.setTranslationX(0);

        //Slide current view horizontally
        mCurrentViewPropertyAnimator = mCurrentView.animate();
        mCurrentViewPropertyAnimator.translationXBy(translation)
                .setDuration(transitionDuration)
                .setInterpolator(mTimeInterpolator)
                .setListener(new ViewAnimation(mCurrentView, (mReplacementView != null) ? View.INVISIBLE : View.VISIBLE));

        //Slide replacement view horizontally (if included)
        if (mReplacementView != null) {
            // The replacement starts one full displacement on the opposite side and ends at 0. For
            // example, LEFT on a 1080 px view starts it at +1080 and slides it by -1080.
            mReplacementView.setTranslationX(-translation);

            ViewAnimation replacementViewAnim = new ViewAnimation(mReplacementView, View.VISIBLE);

            mReplacementViewPropertyAnimator = mReplacementView.animate();
            mReplacementViewPropertyAnimator.translationXBy(translation)
                    .setDuration(transitionDuration)
                    .setInterpolator(mTimeInterpolator)
                    .setListener(replacementViewAnim);
        }
    }

    /**
     * Apply a vertical sliding animation to the current and replacement views.
     *
     * @param translation translation displacement (can be positive or negative)
     */
    private void animateViewVertically(float translation) {
        // Same reset as the horizontal case, on the Y axis.
        mCurrentView.setTranslationY(0);

        //Slide current view vertically
        mCurrentViewPropertyAnimator = mCurrentView.animate();
        mCurrentViewPropertyAnimator.translationYBy(translation)
                .setDuration(transitionDuration)
                .setInterpolator(mTimeInterpolator)
                .setListener(new ViewAnimation(mCurrentView, (mReplacementView != null) ? View.INVISIBLE : View.VISIBLE));

        //Slide replacement view vertically (if included)
        if (mReplacementView != null) {
            // The mirror start places the replacement above for DOWN and below for UP, ending at
            // 0.
            mReplacementView.setTranslationY(-translation);

            ViewAnimation replacementViewAnim = new ViewAnimation(mReplacementView, View.VISIBLE);

            mReplacementViewPropertyAnimator = mReplacementView.animate();
            mReplacementViewPropertyAnimator.translationYBy(translation)
                    .setDuration(transitionDuration)
                    .setInterpolator(mTimeInterpolator)
                    .setListener(replacementViewAnim);
        }
    }

    /**
     * Update the reference to which view is considered the current view.
     *
     * This needs to be done if a view animation is in process and we need to swap references
     */
    private void updateCurrentView() {
        // Each view has a single ViewPropertyAnimator. Cancelling fires the old listener's cancel,
        // which restores the view. Clearing the listener afterwards stops later animations on this
        // view from invoking a stale one.
        mCurrentView.animate().cancel();
        mCurrentView.animate().setListener(null);

        // Promotes the replacement once. Later calls with no replacement only cancel and clear the
        // current view.
        if (mReplacementView != null) {
            mCurrentView = mReplacementView;
            mCurrentView.animate().setListener(null);
            mReplacementView = null;
        }
    }

    /**
     * Animation action listener which resets the view's visibility and translation.
     */
    private class ViewAnimation implements Animator.AnimatorListener {
        /**
         * Bound to one view and its final visibility. It restores translation on both axes,
         * whichever was animated.
         */
        View target;
        int endVisibility;

        private ViewAnimation(View target, int endVisibility) {
            this.target = target;
            this.endVisibility = endVisibility;
        }

        private void restoreView(View view) {
            view.setVisibility(endVisibility);
            view.setTranslationX(0);
            view.setTranslationY(0);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            restoreView(target);
            // Both views' listeners reach here. The first end to arrive performs the swap, and the
            // second only cancels the new current view's animator.
            updateCurrentView();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancel restores the view but does not swap references. An interrupted swipe
            // therefore keeps the same current view.
            restoreView(target);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            //make sure view is visible for the duration of the animation
            target.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) { }
    }

    /* Public API */

    /**
     * Cancel all animations.
     */
    public void cancelAnimations() {
        if (mReplacementViewPropertyAnimator != null) {
            mReplacementViewPropertyAnimator.cancel();
        }
        if (mCurrentViewPropertyAnimator != null) {
            mCurrentViewPropertyAnimator.cancel();
        }
    }

    /**
     * Execute a swipe based on the given swipe action.
     *
     * @param action Supported actions:
     *   LEFT - Current view swipes to the left, and replacement view comes in from the right
     *   RIGHT - Current view swipes to the right, and replacement view comes in from the left
     *   UP - Current view scrolls up, and replacement view comes in from the bottom
     *   DOWN - Current view scrolls down, and replacement view comes in from the top
     */
    public void executeSwipe(ViewSlideAction action) {
        //Currently we're assuming these are both present and visible when swiping occurs
        if (mCurrentView == null || action == ViewSlideAction.NONE) {
            return;
        }

        // Force the starting state: current shown, replacement hidden until its animation start
        // makes it visible.
        mCurrentView.setVisibility(View.VISIBLE);
        if (mReplacementView != null) {
            mReplacementView.setVisibility(View.INVISIBLE);
        }

        // Cancel before starting, so cancel listeners restore the views before new offsets are
        // applied.
        cancelAnimations();

        // Determine which screen position they're relative to (for animation purposes)
        float currentViewWidth = mCurrentView.getWidth();
        // Size is read at swipe time. Before layout it is 0, so the slide produces no visible
        // movement.
        float currentViewHeight = mCurrentView.getHeight();

        // NONE already returned above, so only the four directions reach here.
        switch (action) {
            case LEFT:
                animateViewHorizontally(-currentViewWidth);
                break;
            case RIGHT:
                animateViewHorizontally(currentViewWidth);
                break;
            case UP:
                animateViewVertically(-currentViewHeight);
                break;
            case DOWN:
                animateViewVertically(currentViewHeight);
                break;
        }
    }

    public void setCurrentView(View currentView) {
        mCurrentView = currentView;
    }

    public void setReplacementView(View replacementViewContent) {
        mReplacementView = replacementViewContent;
    }

    /**
     * This takes effect from the next swipe. Animations already running keep their duration.
     */
    public void setTransitionDuration(int duration) {
        transitionDuration = duration;
    }
}
