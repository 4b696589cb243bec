/*
 * Builds the chrome animation for a view change: a subclass picks either the start or the end
 * view, and getAnimator animates four children found by id inside it. The icon and body share a
 * duration that the subclass derives from their combined height in dp, while the border and
 * background always take 300ms. All six animators play together with a FastOutSlowIn interpolator,
 * and subclasses supply the alpha and translation animators.
 */
package com.amazon.music.voice.ui.transitions;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.amazon.music.voice.R;
import com.amazon.music.voice.ui.internal.util.DisplayUtils;

/**
 * Base class for animating transitions between view modes of the chrome.
 */
public abstract class ScrimTransition extends AnimatorTransition {

    protected ScrimTransition() {}

    protected ScrimTransition(final Parcel source) {
        super(source);
    }

    protected abstract Animator createAlphaAnimator(View v);

    protected abstract Animator createTranslationAnimator(View v, int bodyHeightPx);

    @Override
    protected Animator getAnimator(
            final ViewGroup parent, final View startView, final View endView) {
        final View view = selectView(startView, endView);

        // Without a selected view, this transition produces no animation.
        if (null == view) {
            return null;
        }

        final View icon = view.findViewById(R.id.iv_alexa);
        final View body = view.findViewById(R.id.body_container);
        final View border = view.findViewById(R.id.chrome_border);
        final View background = view.findViewById(R.id.chrome);

        final Animator iconFade = createAlphaAnimator(icon);
        final Animator bodyFade = createAlphaAnimator(body);
        final Animator borderFade = createAlphaAnimator(border);
        final Animator backgroundFade = createAlphaAnimator(background);

        // Heights come from laid-out views, so the icon and body must already be measured; the
        // pixel sum is both the slide distance and the input to the duration rule.
        final int bodyHeightPx = body.getHeight() + icon.getHeight();
        final int bodyHeightDp = DisplayUtils.transformPxToDpi(view.getContext(), bodyHeightPx);
        final int bodyDurationMs = getBodyAnimationDuration(bodyHeightDp);

        final Animator iconTransform = createTranslationAnimator(icon, bodyHeightPx);
        final Animator bodyTransform = createTranslationAnimator(body, bodyHeightPx);

        iconFade.setDuration(bodyDurationMs);
        iconTransform.setDuration(bodyDurationMs);
        bodyFade.setDuration(bodyDurationMs);
        bodyTransform.setDuration(bodyDurationMs);
        borderFade.setDuration(300L);
        backgroundFade.setDuration(300L);

        final AnimatorSet animator = new AnimatorSet();
        animator.playTogether(
                iconFade,
                iconTransform,
                bodyFade,
                bodyTransform,
                borderFade,
                backgroundFade);
        // Because it is set on the AnimatorSet, the interpolator applies to each child animator.
        animator.setInterpolator(new FastOutSlowInInterpolator());

        return animator;
    }

    protected abstract int getBodyAnimationDuration(int bodyHeightDp);

    /**
     * getAnimator passes startView as full and endView as scrim.
     */
    protected abstract View selectView(View full, View scrim);

}
