/*
 * Closes the full chrome view: every part ScrimTransition picks fades from its current alpha to 0,
 * and the icon and body slide down by their combined pixel height.
 */
package com.amazon.music.voice.ui.transitions;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * A transition to animate the closing of the full-view chrome.
 */
public final class ScrimCloseTransition extends ScrimTransition {

    public static final Parcelable.Creator<ScrimCloseTransition> CREATOR
            = new Parcelable.Creator<ScrimCloseTransition>() {

        @Override
        public ScrimCloseTransition createFromParcel(final Parcel source) {
            return new ScrimCloseTransition(source);
        }

        @Override
        public ScrimCloseTransition[] newArray(final int size) {
            return new ScrimCloseTransition[size];
        }
    };

    public ScrimCloseTransition() {}

    protected ScrimCloseTransition(final Parcel source) {
        super(source);
    }

    @Override
    protected Animator createAlphaAnimator(final View v) {
        // With a single value, the animator starts from the view's current alpha.
        return ObjectAnimator.ofFloat(v, View.ALPHA, 0f);
    }

    @Override
    protected Animator createTranslationAnimator(final View v, final int bodyHeightPx) {
        return ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, (float) bodyHeightPx);
    }

    @Override
    protected int getBodyAnimationDuration(final int bodyHeightDp) {
        // Taller content gets a longer slide, for example 120dp gives 500ms and 60dp gives 150ms;
        // exactly 100dp counts as tall.
        return (bodyHeightDp >= 100) ? 500 : 150;
    }

    @Override
    protected View selectView(final View full, final View scrim) {
        // Animates the start view, which getAnimator passes in as full.
        return full;
    }

}
