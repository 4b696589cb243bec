package com.amazon.avod.playbackclient.subtitle.internal;

import com.amazon.avod.core.subtitle.SubtitleFormat;
import com.google.common.base.Objects;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

/**
 * Container class for subtitle text and associated metadata.
 */
public class SubtitleTextElement implements Comparable<Long> {

    /**
     * Begin time of the subtitle text.
     * In milliseconds, offset from 0, usually the beginning of the subtitles.
     *
     * Begin time should be >= 0 and < endTimeMillis
     */
    private final long mBeginTimeMillis;

    /**
     * End time of the subtitle text.
     * Amount of milliseconds from 0, usually the beginning of the subtitles.
     *
     * End time should be > beginTimeMillis
     */
    private final long mEndTimeMillis;

    /**
     * SubtitleFormat associated with the subtitle text.
     *
     * Note that this can differ from the subtitle format associated with the track as the textual
     * representation has already potentially been transformed from the original subtitle format.
     */
    @Nonnull
    private final SubtitleFormat mFormat;

    /**
     * SubtitleRegionElement associated with the subtitle text.
     */
    @Nullable
    private final SubtitleRegionElement mRegionElement;

    /**
     * SubtitleStyleElement associated with the subtitle text.
     */
    @Nullable
    private final SubtitleStyleElement mStyleElement;

    /**
     * Ranges of text with their own style ids; the builder requires this list, though it may be
     * empty.
     */
    @Nonnull
    private final List<SubtitleTextStyle> mTextStyles;

    @Nonnull
    private final List<SubtitleAnnotationElement> mAnnotationElements;

    /**
     * String representation of the subtitle text that should be shown to the user.
     */
    @Nonnull
    private final String mSubtitleText;

    @Nonnull
    /* package */ static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Timing checks are done in the builder, so this constructor trusts the begin and end times it
     * is given.
     */
    private SubtitleTextElement(
            @Nonnull final String subtitleText,
            @Nonnull final SubtitleFormat format,
            final long beginTimeMillis,
            final long endTimeMillis,
            @Nullable final SubtitleRegionElement regionElement,
            @Nullable final SubtitleStyleElement styleElement,
            @Nonnull final List<SubtitleTextStyle> textStyles,
            @Nonnull final List<SubtitleAnnotationElement> annotationText) {
        this.mSubtitleText = checkNotNull(subtitleText, "subtitleText");
        this.mFormat = checkNotNull(format, "format");
        this.mBeginTimeMillis = beginTimeMillis;
        this.mEndTimeMillis = endTimeMillis;
        this.mRegionElement = regionElement;
        this.mStyleElement = styleElement;
        this.mTextStyles = checkNotNull(textStyles, "textStyles");
        this.mAnnotationElements = checkNotNull(annotationText, "annotationElements");
    }

    /**
     * Check if the element can be displayed at a given time.
     *
     * @param timeMillis Time in milliseconds to check.
     * @return 1 if the time is before the begin time, 0 if the current subtitle matches, and -1 if the subtitle should be gone.
     */
    @Override
    public int compareTo(@Nonnull final Long timeMillis) {
        // Reversed from the usual compareTo sign: a time before the element gives 1, a time after
        // it gives -1. For 1000..2000, 500 gives 1, 2000 gives 0 and 2001 gives -1.
        if (timeMillis < this.mBeginTimeMillis) {
            return 1;
        } else if (timeMillis > this.mEndTimeMillis) {
            return -1;
        } else {
            // The element is displayable at all times between begin time (inclusive) and end time (inclusive).
            return 0;
        }
    }

    /**
     * Check if the specified subtitle element is equal to this.
     *
     * @param obj Element to check equality between
     * @return True if equivalent. False otherwise.
     */
    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubtitleTextElement)) {
            return false;
        }
        // Format, region, style, text styles and annotations are left out, so two elements that
        // differ only in those values are equal.
        final SubtitleTextElement that = (SubtitleTextElement)obj;

        // Only the begin time, end time and subtitle text take part in equality.
        return Objects.equal(this.mBeginTimeMillis, that.mBeginTimeMillis)
                && Objects.equal(this.mEndTimeMillis, that.mEndTimeMillis)
                && Objects.equal(this.mSubtitleText, that.mSubtitleText);
    }

    @Nonnull
    public List<SubtitleAnnotationElement> getAnnotationElements() {
        return this.mAnnotationElements;
    }

    /**
     * @return begin timestamp for when element should be displayed in milliseconds.
     */
    public long getBeginTimeStamp() {
        return this.mBeginTimeMillis;
    }

    /**
     * @return end timestamp for when element should be displayed in milliseconds.
     */
    public long getEndTimeStamp() {
        return this.mEndTimeMillis;
    }

    /**
     * @return the format of the output text
     */
    @Nonnull
    public SubtitleFormat getFormat() {
        return this.mFormat;
    }

    /**
     * @return region element for this subtitle.
     */
    @Nullable
    public SubtitleRegionElement getRegionElement() {
        return this.mRegionElement;
    }

    /**
     * @return region id for this set of subtitles, null if not available.
     */
    @Nullable
    public String getRegionId() {
        // Null when the element has no region; otherwise whatever id the region holds.
        return (null == this.mRegionElement) ? null : this.mRegionElement.getId();
    }

    /**
     * @return style element for this subtitle.
     */
    @Nullable
    public SubtitleStyleElement getStyleElement() {
        return this.mStyleElement;
    }

    /**
     * @return style id for this set of subtitles, null if not available.
     */
    @Nullable
    public String getStyleId() {
        return (null == this.mStyleElement) ? null : this.mStyleElement.getId();
    }

    @Nonnull
    public String getSubtitleText() {
        return this.mSubtitleText;
    }

    @Nonnull
    public List<SubtitleTextStyle> getTextStyles() {
        return this.mTextStyles;
    }

    /**
     * Hashes the same three fields that equals compares, keeping hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                this.mBeginTimeMillis,
                this.mEndTimeMillis,
                this.mSubtitleText);
    }

    public boolean isVertical() {
        // With no region the text is treated as horizontal.
        return mRegionElement != null && mRegionElement.isVertical();
    }

    /**
     * Provides {@link SubtitleTextElement} objects.
     */
    /* package */ static class Builder {

        @Nullable private SubtitleFormat mFormat;
        @Nullable private String mSubtitleText;
        @Nullable private SubtitleRegionElement mRegionElement;
        @Nullable private SubtitleStyleElement mStyleElement;
        @Nullable private List<SubtitleTextStyle> mTextStyles;
        @Nullable private List<SubtitleAnnotationElement> mAnnotationElements;
        private long mBeginTime;
        private long mEndTime;

        /**
         * -1 marks a time as unset; the setters reject negative values, so -1 can only mean the
         * time was never given.
         */
        Builder() {
            this.mBeginTime = -1;
            this.mEndTime = -1;
        }

        /**
         * Build a subtitle text element.
         *
         * @return Immutable {@link SubtitleTextElement}.
         */
        @Nonnull
        SubtitleTextElement build() {
            checkNotNull(this.mSubtitleText, "mSubtitleText");
            checkNotNull(this.mFormat, "mFormat");
            checkState(this.mBeginTime != -1, "Begin time is required");
            checkState(this.mEndTime != -1, "End time is required");
            // Strict less-than, so a zero-length element (begin equals end) is rejected.
            checkState(this.mBeginTime < this.mEndTime,
                    "Begin time %d must be less than end time %d", mBeginTime, mEndTime);
            // The lists are required but may be empty; they are stored without being copied.
            checkNotNull(this.mTextStyles, "text styles");
            checkNotNull(this.mAnnotationElements, "Subtitle Annotations");

            // Immutable object build.
            return new SubtitleTextElement(
                    this.mSubtitleText,
                    this.mFormat,
                    this.mBeginTime,
                    this.mEndTime,
                    this.mRegionElement,
                    this.mStyleElement,
                    this.mTextStyles,
                    this.mAnnotationElements);
        }

        @Nonnull
        Builder setAnnotationElements(@Nonnull final List<SubtitleAnnotationElement> annotationElements) {
            this.mAnnotationElements = annotationElements;
            return this;
        }

        /**
         * Set the begin time of the subtitle element
         *
         * @param beginTimeMillis begin time for when the subtitle can be displayed.
         * @return the updated builder instance.
         */
        @Nonnull
        Builder setBeginTime(final long beginTimeMillis) {
            // Zero is allowed; only negative times are rejected.
            checkArgument(beginTimeMillis >= 0, "Cannot set a negative begin time");
            this.mBeginTime = beginTimeMillis;
            return this;
        }

        /**
         * Set the end time of the subtitle element
         *
         * @param endTimeMillis end time for when the subtitle can no longer be displayed.
         * @return the updated builder instance.
         */
        @Nonnull
        Builder setEndTime(final long endTimeMillis) {
            checkArgument(endTimeMillis >= 0, "Cannot set a negative end time");
            this.mEndTime = endTimeMillis;
            return this;
        }

        /**
         * Set the format of the Subtitle text that will be displayed to the user
         *
         * @param format the format of the text.
         * @return the updated builder instance.
         */
        @Nonnull
        Builder setFormat(@Nonnull final SubtitleFormat format) {
            this.mFormat = checkNotNull(format, "format");
            return this;
        }

        /**
         * Set the region element to be associated with the subtitle element.
         *
         * @param regionElement an (optional) SubtitleRegionElement.
         * @return the updated builder instance.
         */
        @Nonnull
        Builder setRegion(@Nullable final SubtitleRegionElement regionElement) {
            this.mRegionElement = regionElement;
            return this;
        }

        /**
         * Set the style element to be associated with the subtitle element.
         *
         * @param styleElement an (optional) SubtitleStyleElement.
         * @return the updated builder instance.
         */
        @Nonnull Builder setStyle(@Nullable final SubtitleStyleElement styleElement) {
            this.mStyleElement = styleElement;
            return this;
        }

        /**
         * Set the subtitle text to be displayed by the subtitle element.
         *
         * @param subtitleText The text to be displayed.
         * @return the updated builder instance.
         */
        @Nonnull
        Builder setSubtitleText(@Nonnull final String subtitleText) {
            this.mSubtitleText = checkNotNull(subtitleText);
            return this;
        }

        @Nonnull
        Builder setTextStyles(@Nonnull final List<SubtitleTextStyle> textStyles) {
            this.mTextStyles = textStyles;
            return this;
        }
    }
}
