package com.amazon.avod.media.ads.internal;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.platform.Handlers;
import com.amazon.avod.util.DLog;

import java.util.concurrent.ExecutorService;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

/**
 * Supports playback transitions, for example, a fade-to-black, in order to facilitate smoothly
 * transitioning between main and bonus content. Place a transition view in the specified {@link ViewGroup}.
 */
public class AdTransitioner {
    private final Handler mUiHandler;
    private final ExecutorService mExecutor;
    private final Animation mTransitionInAnimation;
    private final Animation mTransitionOutAnimation;
    private ViewGroup mParentViewGroup;
    private View mTransitionView;

    /**
     * transitionView may be null; initialize then creates a plain view from the parent's context.
     */
    AdTransitioner(final Handler uiHandler,
                   final View transitionView,
                   final ExecutorService executor,
                   final Animation transitionInAnimation,
                   final Animation transitionOutAnimation) {
        this.mUiHandler = checkNotNull(uiHandler, "uiHandler");
        this.mTransitionView = transitionView;
        this.mExecutor = checkNotNull(executor, "executor");
        this.mTransitionOutAnimation = checkNotNull(transitionOutAnimation, "transitionOutAnimation");
        this.mTransitionInAnimation = checkNotNull(transitionInAnimation, "transitionInAnimation");
    }

    public AdTransitioner(final ExecutorService executor) {
        this(Handlers.getUIHandler(),
                null,
                executor,
                createAlphaAnimation(1.0f, 0.0f, new AccelerateInterpolator()),
                createAlphaAnimation(0.0f, 1.0f, new DecelerateInterpolator()));
    }

    /**
     * Initializes this AdTransitioner.  The AdTransitioner must be initialized on the UI thread
     * before it may be used.
     */
    public void initialize(final ViewGroup parentViewGroup) {
        // A null parent leaves mParentViewGroup null, so initialize can be called again, and later
        // transitions will fail on the null view.
        checkState(mParentViewGroup == null, "Initialize may only be called once.");

        if (parentViewGroup == null) {
            DLog.warnf("AdTransitioner disabled as the parent view group is null.");
            return;
        }

        mParentViewGroup = checkNotNull(parentViewGroup);

        if (mTransitionView == null) {
            mTransitionView = new View(mParentViewGroup.getContext());
        }

        // View setup and insertion run on the UI thread; index 0 places the black view behind the
        // parent's other children.
        mUiHandler.post(() -> {
            mTransitionView.setVisibility(View.GONE);
            mTransitionView.setBackgroundColor(Color.rgb(0, 0, 0));
            final RelativeLayout.LayoutParams relativeParam =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parentViewGroup.addView(mTransitionView, 0 /* index */, relativeParam /* layoutParams */);
        });
    }

    /**
     * Terminates this AdTransitioner and removes the transition view.  May safely be called
     * on any thread.
     */
    public void terminate() {
        // Clears the parent before posting removal, so a second terminate does nothing and
        // initialize can run again.
        final ViewGroup vg = mParentViewGroup;
        mParentViewGroup = null;

        if (vg != null) {
            mUiHandler.post(() -> vg.removeView(mTransitionView));
        }
    }

    /**
     * Fades from black to transparent over time interval timeSpan and calls onAnimationEmd Callback.
     *
     * @param timeSpan        time span in which transition should finish
     * @param onAnimationEmd  callback triggered after the complete transition is complete
     */
    public void transitionIn(final TimeSpan timeSpan, final Runnable onAnimationEmd) {
        startTransition(mTransitionInAnimation, timeSpan, onAnimationEmd, true);
    }

    /**
     * Fades from transparent to black over time interval timeSpan and call onAnimationEnd Callback.
     *
     * @param timeSpan        time span in which transition should finish
     * @param onAnimationEnd  callback triggered after the complete transition is complete
     */
    public void transitionOut(final TimeSpan timeSpan, final Runnable onAnimationEnd) {
        startTransition(mTransitionOutAnimation, timeSpan, onAnimationEnd, false);
    }

    private static AlphaAnimation createAlphaAnimation(final float start, final float end, final Interpolator interpolator) {
        final AlphaAnimation alphaAnimation = new AlphaAnimation(start, end);
        alphaAnimation.setInterpolator(interpolator);
        // Fill-after keeps the final alpha when the animation ends, so the view stays black after
        // a transition out.
        alphaAnimation.setFillEnabled(true);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    private void startTransition(final Animation transitionType, final TimeSpan timeSpan, final Runnable onAnimationEmd, final boolean shouldHideTransitionViewOnAnimationEnd) {
        // The listener and duration are set on the shared animation object inside the UI post, so
        // two overlapping transitions of the same type share one listener, the last one set.
        mUiHandler.post(() -> {
            transitionType.setAnimationListener(new TransitionAnimationListener(onAnimationEmd, shouldHideTransitionViewOnAnimationEnd));
            transitionType.setDuration(timeSpan.getTotalMilliseconds());
            // In case starting fades while the view is not alpha transparent, set the view hidden.
            if (mTransitionView.getVisibility() == View.GONE) {
                mTransitionView.setVisibility(View.INVISIBLE);
            }
            mTransitionView.startAnimation(transitionType);
        });
    }

    class TransitionAnimationListener implements Animation.AnimationListener {

        private final Runnable mCompletionCallback;
        private final boolean mHideTransitionView;

        public TransitionAnimationListener(final Runnable completionCallback, final boolean shouldHideTransitionViewOnAnimationEnd) {
            this.mCompletionCallback = completionCallback;
            this.mHideTransitionView = shouldHideTransitionViewOnAnimationEnd;
        }

        @Override
        public void onAnimationStart(final Animation animation) {
            mTransitionView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(final Animation animation) {
            // Only transition in hides the view at the end; after transition out it stays visible
            // and black.
            if(mHideTransitionView){
                mTransitionView.setVisibility(View.GONE);
            }
            if (mCompletionCallback != null) {
                // The completion callback runs on the executor, not the UI thread.
                mExecutor.submit(mCompletionCallback);
            }
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {
            // We do not do anything when animation is repeated.
        }

    }
}
