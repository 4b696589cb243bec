package com.amazon.music.voice.ui.transitions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.music.voice.ui.ControllerTransition;

/**
 * A transition run by one Animator that subclasses build. The new view is added to the container
 * before the animator is built (so it can be measured), and the old view is removed once the
 * animator ends. Without an animator the change happens at once.
 */
public abstract class AnimatorTransition implements ControllerTransition {

    /**
     * Only one running animator is tracked. A later performTransition replaces it.
     */
    private Animator running;

    protected AnimatorTransition() {
    }

    /**
     * Nothing is read from the parcel, matching writeToParcel, which writes nothing.
     */
    protected AnimatorTransition(final Parcel source) {
    }

    /** The animator for the change from startView to endView (either may be null), or null for none. */
    protected abstract Animator getAnimator(ViewGroup parent, View startView, View endView);

    @Override
    public void performTransition(final ViewGroup container, final View oldView, final View newView,
                                  final CompletionListener completionListener) {
        // A new view that already has a parent is not added again.
        if (newView != null && newView.getParent() == null) {
            container.addView(newView);
        }
        final Animator animator = getAnimator(container, oldView, newView);
        if (animator == null) {
            finish(container, oldView, newView, completionListener);
            return;
        }
        running = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // The listener is removed first, so restarting the same animator later does not
                // finish this transition a second time.
                animation.removeListener(this);
                running = null;
                finish(container, oldView, newView, completionListener);
            }
        });
        animator.start();
    }

    @Override
    public void completeTransition() {
        final Animator animator = running;
        if (animator != null) {
            // end() jumps to the final values and calls onAnimationEnd, so finish still runs and
            // the completion listener is told.
            animator.end();
        }
    }

    private static void finish(final ViewGroup container, final View oldView, final View newView,
                               final CompletionListener completionListener) {
        // When the old and new views are the same view, it stays in the container.
        if (oldView != null && oldView != newView) {
            container.removeView(oldView);
        }
        completionListener.completeTransition();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Transitions carry no state of their own; each subclass's CREATOR makes a fresh one.
    }
}
