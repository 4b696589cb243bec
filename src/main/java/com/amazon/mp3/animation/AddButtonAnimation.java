/*
 * Plays a two-part add confirmation and returns the combined AnimatorSet, so the caller can cancel
 * it. The add button's inflated set runs first, and the success view's set starts 150 ms after it.
 * The two shorter overloads only fill in defaults for the full one. While it runs, the button is
 * disabled and both views use hardware layers. The end and cancel callbacks remove the layers,
 * hide views according to the flags and report to the optional listener; only the end callback
 * restores the button's alpha, scale and enabled state.
 */
package com.amazon.mp3.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import com.amazon.mp4.R;

public class AddButtonAnimation
{

    public interface AnimationFinishedListener
    {
        void onAnimationFinished();

        void onAnimationCanceled();
    }

    public static Animator startAnimation(Context context, final View parent, final View addButton,
        final View addSuccessfulView, final AnimationFinishedListener animationFinishedListener)
    {
        // Defaults to hiding the button and its parent with GONE once the animation completes.
        return startAnimation(context, parent, addButton, addSuccessfulView, animationFinishedListener, true);
    }

    public static Animator startAnimation(Context context, final View parent, final View addButton,
        final View addSuccessfulView, final AnimationFinishedListener animationFinishedListener,
        final boolean hideOnComplete)
    {
        // Uses the default pair of animator resources and does not keep the button visible, so
        // with hideOnComplete false it ends INVISIBLE and still takes up layout space.
        return startAnimation(context, parent, addButton, addSuccessfulView, animationFinishedListener,
                hideOnComplete, false, R.animator.add_button_animation, R.animator.add_successful_animation);
    }

    public static Animator startAnimation(Context context, final View parent, final View addButton,
            final View addSuccessfulView, final AnimationFinishedListener animationFinishedListener,
            final boolean hideOnComplete, final boolean keepAddButtonVisible,
            int addButtonAnimatorId, int addSuccessfulAnimatorId)
    {
        addButton.setEnabled(false);
        addSuccessfulView.setVisibility(View.VISIBLE);

        // Hardware layers are kept only for the length of the animation; both callbacks switch
        // them back to LAYER_TYPE_NONE.
        addButton.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        addSuccessfulView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Animate button being pushed in
        AnimatorSet addButtonAnimate = (AnimatorSet)AnimatorInflater.loadAnimator(context,
                addButtonAnimatorId);
        addButtonAnimate.setTarget(addButton);

        // Both resources must inflate to an AnimatorSet at their root, or these casts throw
        // ClassCastException.
        AnimatorSet addSuccessfulAnimate = (AnimatorSet)AnimatorInflater.loadAnimator(context,
                addSuccessfulAnimatorId);
        addSuccessfulAnimate.setTarget(addSuccessfulView);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(addButtonAnimate);
        // after(150) delays the success view's set by 150 ms from the start of the parent set,
        // rather than chaining it to the end of the button animation.
        animatorSet.play(addSuccessfulAnimate).after(150);

        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                //check if the end was called by the expected animator or by a canceler of a non-set
                //animator. If that happened, don't do anything.
                if (animation == animatorSet) {
                    addSuccessfulView.setVisibility(View.GONE);

                    addButton.setAlpha(1.0f);
                    addButton.setScaleX(1.0f);
                    addButton.setScaleY(1.0f);
                    addButton.setEnabled(true);

                    // Example: hideOnComplete false with keepAddButtonVisible true changes neither
                    // visibility, so the restored, re-enabled button stays on screen.
                    if (hideOnComplete) {
                        addButton.setVisibility(View.GONE);
                        parent.setVisibility(View.GONE);
                    } else if (!keepAddButtonVisible){
                        addButton.setVisibility(View.INVISIBLE);
                        parent.setVisibility(View.INVISIBLE);
                    }
                    if (animationFinishedListener != null) {
                        animationFinishedListener.onAnimationFinished();
                    }

                    addButton.setLayerType(View.LAYER_TYPE_NONE, null);
                    addSuccessfulView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                // A cancel hides the button, parent and success view with GONE, whatever
                // hideOnComplete and keepAddButtonVisible say.
                addSuccessfulView.setAlpha(0);
                addSuccessfulView.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                parent.setVisibility(View.GONE);

                if (animationFinishedListener != null) {
                    animationFinishedListener.onAnimationCanceled();
                }

                addButton.setLayerType(View.LAYER_TYPE_NONE, null);
                addSuccessfulView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });

        return animatorSet;
    }
}
