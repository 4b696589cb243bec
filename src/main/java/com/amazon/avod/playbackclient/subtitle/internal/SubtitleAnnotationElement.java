/*
 * Holds one annotation: a text, the start and end values it spans, and where the text is placed.
 * Elements are built only through the package-private Builder, whose build call requires
 * annotation text. Start and end default to zero, and the position stays null when their setters
 * are not called.
 */
package com.amazon.avod.playbackclient.subtitle.internal;

import com.amazon.avod.core.subtitle.SubtitleAnnotationTextPosition;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

/**
 * An annotation text over the range from start to end of a subtitle, together with its text position.
 */
public class SubtitleAnnotationElement {
    private final int mStart;
    private final int mEnd;
    private final String mAnnotationText;
    private final SubtitleAnnotationTextPosition mTextPosition;

    /**
     * Private, so every instance passes through Builder.build.
     */
    private SubtitleAnnotationElement(final int start, final int end,
                                      final String annotationText,
                                      final SubtitleAnnotationTextPosition textPosition) {
        mStart = start;
        mEnd = end;
        mAnnotationText = annotationText;
        mTextPosition = textPosition;
    }

    static Builder newBuilder() {
        return new Builder();
    }

    public String getAnnotationText() {
        return mAnnotationText;
    }

    public int getEnd() {
        return mEnd;
    }

    public int getStart() {
        return mStart;
    }

    public SubtitleAnnotationTextPosition getTextPosition() {
        return mTextPosition;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("Start", mStart)
                .add("End", mEnd)
                .add("AnnotationText", mAnnotationText)
                .add("TextPosition", mTextPosition)
                .toString();
    }

    /**
     * Mutable and reusable: each build copies the current values into a new element, so later
     * setter calls do not change elements already built.
     */
    static class Builder {
        private int mStart;
        private int mEnd;
        private String mAnnotationText;
        private SubtitleAnnotationTextPosition mTextPosition;

        SubtitleAnnotationElement build() {
            // Guards against a builder whose text was never set, since the setter alone rejects
            // only a null argument.
            Preconditions.checkNotNull(mAnnotationText, "AnnotationText");
            return new SubtitleAnnotationElement(mStart, mEnd, mAnnotationText, mTextPosition);
        }

        Builder setAnnotationText(final String annotationText) {
            mAnnotationText = Preconditions.checkNotNull(annotationText, "annotationText");
            return this;
        }

        Builder setEnd(final int end) {
            mEnd = end;
            return this;
        }

        Builder setStart(final int start) {
            mStart = start;
            return this;
        }

        Builder setTextPosition(final SubtitleAnnotationTextPosition textPosition) {
            // Rejects null, though a position left unset still reaches the element as null.
            mTextPosition = Preconditions.checkNotNull(textPosition, "textPosition");
            return this;
        }
    }
}
