package com.amazon.music.inappmessaging.ui.notification;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.amazon.music.inappmessaging.R;

/**
 * Encapsulates an animated ribbon message to the {@link Ribbon} Widget.
 *
 */
public final class RibbonAnimator {

    /**
     * TRANSITION blocks show and dismiss calls while an animation runs, so repeated calls are
     * ignored instead of restarting it.
     */
    private enum State {
        VISIBLE, INVISIBLE, TRANSITION,
    }

    /**
     * Bound to the main looper so the delayed dismissal runs on the UI thread that ensureUIThread
     * requires.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Ribbon.Duration duration;
    private final Ribbon ribbon;

    private Runnable animation;
    private State state = State.INVISIBLE;

    /**
     * Create an animator for the given given {@link Ribbon}
     *
     * @param ribbon the Ribbon to perform the animation with.
     * @param duration the length to display the Ribbon.
     */
    public RibbonAnimator(Ribbon ribbon, Ribbon.Duration duration) {
        this.ribbon = ribbon;
        this.duration = duration;
    }

    private void cancelScheduledRibbonDismissal(){
        // Removing a null runnable matches nothing, so this is harmless when no dismissal was
        // scheduled.
        handler.removeCallbacks(animation);
        animation = null;
    }

    private void ensureUIThread() {
        // If our current thread is not the Main UI thread, throw an exception.
        final Looper currentLooper = Looper.myLooper();
        // State is unsynchronized, so all transitions must stay on the main thread.
        if (currentLooper != Looper.getMainLooper()) {
            throw new RuntimeException("RibbonAnimator must be used in UI Thread");
        }
    }

    private void scheduleRibbonDismissal() {
        switch (duration) {
            case INDEFINITE: break;
            default:
                animation = new Runnable() {
                    @Override
                    public void run() {
                        dismissRibbon();
                    }
                };

                // Example: LONG posts the dismissal 10 * 1000 = 10000 ms after the appear
                // animation ends.
                handler.postDelayed(animation, duration.time * 1000);
        }
    }

    /**
     * Dismiss the ribbon by exiting the screen.
     */
    public void dismissRibbon() {
        ensureUIThread();

        // Only a fully shown ribbon is dismissed; calls during the appear animation or when hidden
        // do nothing.
        if (State.VISIBLE == state) {
            state = State.TRANSITION;
            final Animation animation = AnimationUtils.loadAnimation(ribbon.getContext(), R.anim.ribbon_animation_disappear);

            // run animation first and set visibility after it's done
            ribbon.startAnimation(animation);
            // The listener is attached after startAnimation; it still gets onAnimationEnd because
            // the animation only starts running on the next frame.
            animation.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // Clearing the pending runnable here covers a manual dismiss that happens
                    // before the timer fires.
                    cancelScheduledRibbonDismissal();
                    state = State.INVISIBLE;
                    ribbon.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Show the ribbon by sliding in from top to display the information.
     */
    public void showRibbon() {
        ensureUIThread();

        if (state == State.INVISIBLE) {
            // Make the ribbon visible so the appear animation can be seen.
            ribbon.setVisibility(View.VISIBLE);
            state = State.TRANSITION;
            final Animation animation = AnimationUtils.loadAnimation(ribbon.getContext(), R.anim.ribbon_animation_appear);
            animation.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // The countdown starts only after sliding in, and state becomes VISIBLE so the
                    // timed dismiss is accepted.
                    scheduleRibbonDismissal();
                    state = State.VISIBLE;
                }
            });
            ribbon.startAnimation(animation);
        }
    }
}
