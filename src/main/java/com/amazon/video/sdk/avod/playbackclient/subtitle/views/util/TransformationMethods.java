package com.amazon.video.sdk.avod.playbackclient.subtitle.views.util;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

/**
 * The text transformations a subtitle font can ask for.
 */
public final class TransformationMethods {
    private TransformationMethods() {
    }

    /**
     * Shows the text as it is.
     */
    public static final TransformationMethod NO_OP = new CaseTransformation(false);

    /**
     * Shows the text in capital letters (used to draw a small-capitals font).
     */
    public static final TransformationMethod ALL_CAPS = new CaseTransformation(true);

    /**
     * Holds no state but the flag, so each instance can be shared by every view that uses it.
     */
    private static final class CaseTransformation implements TransformationMethod {
        private final boolean mUpperCase;

        CaseTransformation(final boolean upperCase) {
            mUpperCase = upperCase;
        }

        @Override
        public CharSequence getTransformation(final CharSequence source, final View view) {
            // Null passes through unchanged, as does all text when no case change is asked for.
            if (source == null || !mUpperCase) {
                return source;
            }
            // Case mapping depends on the locale, so the view's first configured locale is used,
            // else the default locale.
            final Locale locale = view == null ? Locale.getDefault() : view.getContext().getResources().getConfiguration().getLocales().get(0);
            return source.toString().toUpperCase(locale);
        }

        @Override
        public void onFocusChanged(final View view, final CharSequence sourceText, final boolean focused,
                                   final int direction, final Rect previouslyFocusedRect) {
            // The transformation does not depend on focus, so a focus change leaves the text as it is.
        }
    }
}
