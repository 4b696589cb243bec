/*
 * Mutable holder for one styled stretch of text: start and end offsets, an optional style id, and
 * a text-combine flag. The setters overwrite values with no range checks.
 */
package com.amazon.avod.playbackclient.subtitle.internal;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

public class SubtitleTextStyle {
    /**
     * Offsets start at 0, and nothing checks that start is not past end.
     */
    private int mStart;
    private int mEnd;
    @Nullable
    private String mStyleId;
    private boolean mHasTextCombineTag;

    public int getEnd() {
        return mEnd;
    }

    public int getStart() {
        return mStart;
    }

    @Nullable
    public String getStyleId() {
        return mStyleId;
    }

    public boolean hasTextCombineTag() {
        return mHasTextCombineTag;
    }

    public void setEnd(final int end) {
        this.mEnd = end;
    }

    /**
     * Set whether the style has an associated <em>tts:textCombine</em> style property.
     *
     * @param hasTextCombineTag True if has the style property. False otherwise.
     */
    public void setHasTextCombineTag(final boolean hasTextCombineTag) {
        this.mHasTextCombineTag = hasTextCombineTag;
    }

    public void setStart(final int start) {
        this.mStart = start;
    }

    /**
     * Stores the value passed as annotationText as the style id. A null throws
     * NullPointerException, so once set the id cannot return to null.
     */
    public void setStyleId(@Nonnull final String annotationText) {
        this.mStyleId = checkNotNull(annotationText, "annotationText");
    }
}
