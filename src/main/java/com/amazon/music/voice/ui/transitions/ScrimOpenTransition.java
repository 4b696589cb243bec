/*
 * Opens the chrome into its scrim view: each part ScrimTransition picks fades from 0 to 1, and the
 * icon and body rise from 80dp below their resting place to translation 0, always over 500ms.
 */
package com.amazon.music.voice.ui.transitions;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.amazon.music.voice.ui.internal.util.DisplayUtils;

/**
 * A transition to animate the opening of the full-view chrome.
 */
public final class ScrimOpenTransition extends ScrimTransition {

    public static final Parcelable.Creator<ScrimOpenTransition> CREATOR
            = new Parcelable.Creator<ScrimOpenTransition>() {

        @Override
        public ScrimOpenTransition createFromParcel(final Parcel source) {
            return new ScrimOpenTransition(source);
        }

        @Override
        public ScrimOpenTransition[] newArray(final int size) {
            return new ScrimOpenTransition[size];
        }
    };

    public ScrimOpenTransition() {}

    protected ScrimOpenTransition(final Parcel source) {
        super(source);
    }

    @Override
    protected Animator createAlphaAnimator(final View v) {
        return ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
    }

    @Override
    protected Animator createTranslationAnimator(final View v, final int bodyHeightPx) {
        // The 80dp offset is converted to pixels for the view's density, so the starting offset
        // keeps the same physical size on every screen.
        final float alexaBottomMargin = DisplayUtils.transformDpiToPx(v.getContext(), 80);
        return ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, alexaBottomMargin, 0f);
    }

    @Override
    protected int getBodyAnimationDuration(final int bodyHeightDp) {
        return 500;
    }

    @Override
    protected View selectView(final View full, final View scrim) {
        // Animates the end view, which getAnimator passes in as scrim; a null end view makes
        // getAnimator return null.
        return scrim;
    }

}
