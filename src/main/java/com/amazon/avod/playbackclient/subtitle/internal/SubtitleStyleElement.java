/*
 * Defines the style contract that subtitle text elements carry, with two immutable variants. Each
 * variant is created only through its nested Builder, and build() requires an id. StyleElementV1
 * holds layout data: extent, origin, overflow and two Android Gravity ints. For font shear it
 * returns null, and for ruby, ruby position, text alignment and text combine it returns the
 * UNRECOGNIZED constants. StyleElementV2 holds typographic data: font shear, text emphasis, and
 * text-combine, ruby, ruby-position and alignment enums parsed from strings by findMatch. For
 * extent and origin it returns null, and for both gravities it returns 0. In both variants,
 * equals, hashCode and toString cover every stored field.
 */
package com.amazon.avod.playbackclient.subtitle.internal;

import android.view.Gravity;

import com.amazon.avod.core.subtitle.SubtitleRubyPosition;
import com.amazon.avod.core.subtitle.SubtitleTextAlignmentType;
import com.amazon.avod.core.subtitle.SubtitleTextCombineType;
import com.amazon.avod.core.subtitle.SubtitleTextStylingType;
import com.amazon.avod.playbackclient.subtitle.internal.attributes.Dimension;
import com.amazon.avod.playbackclient.subtitle.internal.attributes.Overflow;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * The style element as described by the Timed Text Markup Language (TTML) specifications.
 */
public abstract class SubtitleStyleElement {

    /**
     * Android Gravity bits for display alignment: V1 returns the value given to its builder
     * (Gravity.NO_GRAVITY by default), and V2 returns 0.
     */
    public abstract int getDisplayAlignGravity();

    /**
     * Only V1 stores an extent; V2 returns null, so callers must handle a missing extent.
     */
    public abstract Dimension getExtent();

    /**
     * Only V2 stores a font shear; V1 returns null.
     */
    public abstract String getFontShear();

    public abstract String getFontStyle();

    /**
     * The id is the one value both builders require; build throws NullPointerException when it was
     * never set.
     */
    public abstract String getId();

    /**
     * Only V1 stores an origin; V2 returns null.
     */
    public abstract Dimension getOrigin();

    /**
     * V1 returns UNRECOGNIZED here; V2 returns its parsed value or falls back to UNRECOGNIZED when
     * none was set.
     */
    @Nonnull public abstract SubtitleTextStylingType getRuby();

    @Nonnull public abstract SubtitleRubyPosition getRubyPosition();

    /**
     * V1 keeps alignment only as a gravity int, so for V1 this enum form is fixed at UNRECOGNIZED.
     */
    @Nonnull public abstract SubtitleTextAlignmentType getTextAlign();

    /**
     * Gravity int for text alignment: V1 returns the builder value (Gravity.NO_GRAVITY by
     * default), and V2 returns 0.
     */
    public abstract int getTextAlignGravity();

    /**
     * V1 returns UNRECOGNIZED; V2 returns its parsed value or UNRECOGNIZED when none was set.
     */
    @Nonnull public abstract SubtitleTextCombineType getTextCombine();

    /**
     * Layout-oriented variant: all fields are final, and the constructor is private, so instances
     * come only from Builder.build.
     */
    static class StyleElementV1 extends SubtitleStyleElement {
        /**
         * Color, font family, weight, size and overflow have no getter in the abstract contract;
         * they still take part in equals, hashCode and toString.
         */
        private final String mColor;
        /**
         * Android Gravity value taken unchecked from the builder, which starts it at
         * Gravity.NO_GRAVITY.
         */
        private final int mDisplayAlignGravity;
        private final Dimension mExtent;
        private final String mFontFamily;
        private final String mFontSize;
        private final String mFontStyle;
        private final String mFontWeight;
        private final String mId;
        private final Dimension mOrigin;
        private final Overflow mOverflow;
        private final int mTextAlignGravity;

        /**
         * Each call returns a fresh builder with NO_GRAVITY defaults and no id.
         */
        @Nonnull
        static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Reached only through Builder.build, which has already rejected a null id; every argument
         * except the id may be null.
         */
        private StyleElementV1(
                @Nonnull final String id,
                @Nullable final String fontFamily,
                @Nullable final String fontWeight,
                @Nullable final String fontStyle,
                @Nullable final String fontSize,
                @Nullable final String color,
                @Nullable final Dimension extent,
                @Nullable final Dimension origin,
                @Nullable final Overflow overflow,
                final int textAlignGravity,
                final int displayAlignGravity) {
            // Repeats the builder's null check so the non-null id invariant holds for any caller
            // inside the enclosing class.
            this.mId = checkNotNull(id);
            this.mFontFamily = fontFamily;
            this.mFontWeight = fontWeight;
            this.mFontStyle = fontStyle;
            this.mFontSize = fontSize;
            this.mColor = color;
            this.mExtent = extent;
            this.mOrigin = origin;
            this.mOverflow = overflow;
            this.mTextAlignGravity = textAlignGravity;
            this.mDisplayAlignGravity = displayAlignGravity;
        }

        @Nonnull
        @Override
        public String getId() {
            return mId;
        }

        @Override
        public int getDisplayAlignGravity() {
            return mDisplayAlignGravity;
        }

        @Nullable
        @Override
        public Dimension getExtent() {
            return mExtent;
        }

        @Nullable
        @Override
        public Dimension getOrigin() {
            return mOrigin;
        }

        @Override
        public int getTextAlignGravity() {
            return mTextAlignGravity;
        }

        @Nullable
        @Override
        public String getFontShear() {
            // V1 has no font-shear data, so null tells callers that no shear applies.
            return null;
        }

        @Nonnull
        @Override
        public SubtitleTextAlignmentType getTextAlign() {
            return SubtitleTextAlignmentType.UNRECOGNIZED;
        }

        @Nullable
        @Override
        public String getFontStyle() {
            return this.mFontStyle;
        }

        @Nonnull
        @Override
        public SubtitleTextCombineType getTextCombine() {
            // Fixed value: V1 stores no text-combine data.
            return SubtitleTextCombineType.UNRECOGNIZED;
        }

        @Nonnull
        @Override
        public SubtitleTextStylingType getRuby() {
            // Fixed value: V1 stores no ruby data.
            return SubtitleTextStylingType.UNRECOGNIZED;
        }

        @Nonnull
        @Override
        public SubtitleRubyPosition getRubyPosition() {
            // Fixed value: V1 stores no ruby-position data.
            return SubtitleRubyPosition.UNRECOGNIZED;
        }

        /**
         * @return True if all fields are equal. False otherwise.
         */
        @Override
        public boolean equals(@Nullable final Object obj) {
            if (this == obj) {
               return true;
            }
            // instanceof also rejects null and any StyleElementV2, so a V1 and a V2 with the same
            // id are never equal.
            if (!(obj instanceof StyleElementV1)) {
                return false;
            }
            final StyleElementV1 that = (StyleElementV1)obj;

            // We care that all fields are the same for equality, so all fields are compared.
            return Objects.equal(this.mId, that.mId)
                    && Objects.equal(this.mFontFamily, that.mFontFamily)
                    && Objects.equal(this.mFontWeight, that.mFontWeight)
                    && Objects.equal(this.mFontStyle, that.mFontStyle)
                    && Objects.equal(this.mFontSize, that.mFontSize)
                    && Objects.equal(this.mColor, that.mColor)
                    && Objects.equal(this.mExtent, that.mExtent)
                    && Objects.equal(this.mOrigin, that.mOrigin)
                    && Objects.equal(this.mOverflow, that.mOverflow)
                    && Objects.equal(this.mTextAlignGravity, that.mTextAlignGravity)
                    && Objects.equal(this.mDisplayAlignGravity, that.mDisplayAlignGravity);
        }

        /**
         * @return An hash of all of the values in this object.
         */
        @Override
        public int hashCode() {
            // Hash over every field, matching the fields compared in equals.
            return Objects.hashCode(
                    this.mId,
                    this.mFontFamily,
                    this.mFontWeight,
                    this.mFontStyle,
                    this.mFontSize,
                    this.mColor,
                    this.mExtent,
                    this.mOrigin,
                    this.mOverflow,
                    this.mTextAlignGravity,
                    this.mDisplayAlignGravity);
        }

        @Nonnull
        @Override
        public String toString() {
            // Prints every stored field, including those without getters; MoreObjects shows unset
            // values as null.
            return MoreObjects.toStringHelper(this)
                    .add("id", this.mId)
                    .add("fontFamily", this.mFontFamily)
                    .add("fontWeight", this.mFontWeight)
                    .add("fontStyle", this.mFontStyle)
                    .add("fontSize", this.mFontSize)
                    .add("color", this.mColor)
                    .add("extent", this.mExtent)
                    .add("origin", this.mOrigin)
                    .add("overflow", this.mOverflow)
                    .add("textAlignGravity", this.mTextAlignGravity)
                    .add("displayAlignGravity", this.mDisplayAlignGravity)
                    .toString();
        }

        /**
         * {@link Builder} for {@link StyleElementV1}.
         */
        static class Builder {

            /**
             * Both gravities start at Gravity.NO_GRAVITY, so an element built without alignment
             * setters reports no gravity.
             */
            Builder() {
                this.mTextAlignGravity = Gravity.NO_GRAVITY;
                this.mDisplayAlignGravity = Gravity.NO_GRAVITY;
            }

            /**
             * Stays null until setId; build throws if it is still null.
             */
            @Nullable private String mId;
            @Nullable private String mFontFamily;
            @Nullable private String mFontWeight;
            @Nullable private String mFontStyle;
            @Nullable private String mFontSize;
            @Nullable private String mColor;
            @Nullable private Dimension mExtent;
            @Nullable private Dimension mOrigin;
            @Nullable private Overflow mOverflow;
            private int mTextAlignGravity;
            private int mDisplayAlignGravity;

            /**
             * Checks for null at once, so a null id fails at this call rather than later in build.
             */
            Builder setId(@Nonnull final String id) {
                this.mId = checkNotNull(id);
                return this;
            }

            /**
             * Like the other optional setters, this stores the argument unchecked; passing null
             * clears an earlier value.
             */
            Builder setFontFamily(@Nonnull final String fontFamily) {
                this.mFontFamily = fontFamily;
                return this;
            }

            Builder setFontWeight(@Nonnull final String fontWeight) {
                this.mFontWeight = fontWeight;
                return this;
            }

            Builder setFontStyle(@Nonnull final String fontStyle) {
                this.mFontStyle = fontStyle;
                return this;
            }

            Builder setFontSize(@Nonnull final String fontSize) {
                this.mFontSize = fontSize;
                return this;
            }

            Builder setColor(@Nonnull final String color) {
                this.mColor = color;
                return this;
            }

            Builder setExtent(@Nonnull final Dimension extent) {
                this.mExtent = extent;
                return this;
            }

            Builder setOrigin(@Nonnull final Dimension origin) {
                this.mOrigin = origin;
                return this;
            }

            Builder setOverflow(@Nonnull final Overflow overflow) {
                this.mOverflow = overflow;
                return this;
            }

            /**
             * Any int is accepted; nothing checks that it is a valid Gravity combination.
             */
            Builder setTextAlignGravity(final int textAlignGravity) {
                this.mTextAlignGravity = textAlignGravity;
                return this;
            }

            Builder setDisplayAlignGravity(final int displayAlignGravity) {
                this.mDisplayAlignGravity = displayAlignGravity;
                return this;
            }

            @Nonnull
            StyleElementV1 build() {
                // Only the id is required; every other field may still be null or at its default
                // when the element is built. The builder can be reused: each build makes a new
                // element from the current values.
                checkNotNull(this.mId, "mId");
                return new StyleElementV1(
                        this.mId,
                        this.mFontFamily,
                        this.mFontWeight,
                        this.mFontStyle,
                        this.mFontSize,
                        this.mColor,
                        this.mExtent,
                        this.mOrigin,
                        this.mOverflow,
                        this.mTextAlignGravity,
                        this.mDisplayAlignGravity);
            }
        }
    }

    /**
     * Typographic variant: it carries no layout data, and its enum fields come from strings parsed
     * by the builder.
     */
    static class StyleElementV2 extends SubtitleStyleElement {
        private final String mColor;
        private final String mFontFamily;
        private final String mFontShear;
        private final String mFontSize;
        private final String mFontStyle;
        private final String mFontWeight;
        private final String mId;
        /**
         * Each enum field holds a findMatch result from the builder, or null when the matching
         * setter was never called.
         */
        private final SubtitleTextCombineType mTextCombine;
        private final SubtitleTextAlignmentType mTextAlignment;
        /**
         * Kept as the raw string; no getter exposes it, but it takes part in equals, hashCode and
         * toString.
         */
        private final String mTextEmphasis;
        private final SubtitleTextStylingType mRuby;
        private final SubtitleRubyPosition mRubyPosition;

        @Nonnull
        static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Reached only through Builder.build, which has already rejected a null id; every other
         * argument may be null.
         */
        private StyleElementV2(
                @Nonnull final String id,
                @Nullable final String fontFamily,
                @Nullable final String fontWeight,
                @Nullable final String fontStyle,
                @Nullable final String fontSize,
                @Nullable final String color,
                @Nullable final String fontShear,
                @Nullable final SubtitleTextCombineType textCombine,
                @Nullable final String textEmphasis,
                @Nullable final SubtitleTextStylingType ruby,
                @Nullable final SubtitleRubyPosition rubyPosition,
                @Nullable final SubtitleTextAlignmentType textAlignment) {
            this.mId = checkNotNull(id);
            this.mFontFamily = fontFamily;
            this.mFontWeight = fontWeight;
            this.mFontStyle = fontStyle;
            this.mFontSize = fontSize;
            this.mColor = color;
            this.mFontShear = fontShear;
            this.mTextCombine = textCombine;
            this.mTextEmphasis = textEmphasis;
            this.mRuby = ruby;
            this.mRubyPosition = rubyPosition;
            this.mTextAlignment = textAlignment;
        }

        @Nonnull
        @Override
        public String getId() {
            return mId;
        }

        @Nullable
        @Override
        public Dimension getExtent() {
            // V2 carries no extent.
            return null;
        }

        @Override
        public int getDisplayAlignGravity() {
            // Returns 0, the same value as Gravity.NO_GRAVITY.
            return 0;
        }

        @Override
        public int getTextAlignGravity() {
            // Returns 0, the same value as Gravity.NO_GRAVITY.
            return 0;
        }

        @Nullable
        @Override
        public Dimension getOrigin() {
            // V2 carries no origin.
            return null;
        }

        @Nullable
        @Override
        public String getFontShear() {
            return this.mFontShear;
        }

        @Nonnull
        @Override
        public SubtitleTextAlignmentType getTextAlign() {
            return this.mTextAlignment;
        }

        @Nullable
        @Override
        public String getFontStyle() {
            return this.mFontStyle;
        }

        @Nonnull
        @Override
        public SubtitleTextCombineType getTextCombine() {
            // A null field, for example when setTextCombine was never called, is reported as
            // UNRECOGNIZED.
            return this.mTextCombine != null ? this.mTextCombine : SubtitleTextCombineType.UNRECOGNIZED;
        }

        @Nonnull
        @Override
        public SubtitleTextStylingType getRuby() {
            // A null ruby field is reported as UNRECOGNIZED.
            return this.mRuby != null ? this.mRuby : SubtitleTextStylingType.UNRECOGNIZED;
        }

        @Nonnull
        @Override
        public SubtitleRubyPosition getRubyPosition() {
            // A null ruby-position field is reported as UNRECOGNIZED.
            return this.mRubyPosition != null ? this.mRubyPosition : SubtitleRubyPosition.UNRECOGNIZED;
        }

        @Override
        public boolean equals(@Nullable final Object obj) {
            if (this == obj) {
                return true;
            }
            // instanceof also rejects null and any StyleElementV1.
            if (!(obj instanceof StyleElementV2)) {
                return false;
            }
            final StyleElementV2 that = (StyleElementV2)obj;

            // Compares the raw stored fields, nulls included, not the UNRECOGNIZED fallbacks the
            // getters apply.
            return Objects.equal(this.mId, that.mId)
                    && Objects.equal(this.mFontFamily, that.mFontFamily)
                    && Objects.equal(this.mFontWeight, that.mFontWeight)
                    && Objects.equal(this.mFontStyle, that.mFontStyle)
                    && Objects.equal(this.mFontSize, that.mFontSize)
                    && Objects.equal(this.mColor, that.mColor)
                    && Objects.equal(this.mFontShear, that.mFontShear)
                    && Objects.equal(this.mTextCombine, that.mTextCombine)
                    && Objects.equal(this.mTextEmphasis, that.mTextEmphasis)
                    && Objects.equal(this.mRuby, that.mRuby)
                    && Objects.equal(this.mRubyPosition, that.mRubyPosition)
                    && Objects.equal(this.mTextAlignment, that.mTextAlignment);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the fields compared in equals, so equal elements get equal hashes.
            return Objects.hashCode(
                    this.mId,
                    this.mFontFamily,
                    this.mFontWeight,
                    this.mFontStyle,
                    this.mFontSize,
                    this.mColor,
                    this.mFontShear,
                    this.mTextCombine,
                    this.mTextEmphasis,
                    this.mRuby,
                    this.mRubyPosition,
                    this.mTextAlignment);
        }

        @Nonnull
        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("id", this.mId)
                    .add("fontFamily", this.mFontFamily)
                    .add("fontWeight", this.mFontWeight)
                    .add("fontStyle", this.mFontStyle)
                    .add("fontSize", this.mFontSize)
                    .add("color", this.mColor)
                    .add("fontShear", this.mFontShear)
                    .add("textCombine", this.mTextCombine)
                    .add("textEmphasis", this.mTextEmphasis)
                    .add("ruby", this.mRuby)
                    .add("rubyPosition", this.mRubyPosition)
                    .add("textAlignment", this.mTextAlignment)
                    .toString();
        }

        /**
         * {@link Builder} for {@link StyleElementV2}.
         */
        static class Builder {

            @Nullable
            private String mId;

            @Nullable
            private String mFontFamily;

            @Nullable
            private String mFontWeight;

            @Nullable
            private String mFontStyle;

            @Nullable
            private String mFontSize;

            @Nullable
            private String mColor;

            @Nullable
            private String mFontShear;

            @Nullable
            private SubtitleTextCombineType mTextCombine;

            @Nullable
            private String mTextEmphasis;

            @Nullable
            private SubtitleTextStylingType mRuby;

            @Nullable
            private SubtitleRubyPosition mRubyPosition;

            @Nullable
            private SubtitleTextAlignmentType mTextAlignment;

            /**
             * Unlike the V1 builder, this sets no defaults: every field starts null.
             */
            Builder() {
            }

            @Nonnull
            Builder setId(@Nonnull final String id) {
                // Checks for null at once, so a null id fails here rather than in build.
                this.mId = checkNotNull(id);
                return this;
            }

            @Nonnull
            Builder setFontFamily(@Nonnull final String fontFamily) {
                this.mFontFamily = fontFamily;
                return this;
            }

            @Nonnull
            Builder setFontWeight(@Nonnull final String fontWeight) {
                this.mFontWeight = fontWeight;
                return this;
            }

            @Nonnull
            Builder setFontStyle(@Nonnull final String fontStyle) {
                this.mFontStyle = fontStyle;
                return this;
            }

            @Nonnull
            Builder setFontSize(@Nonnull final String fontSize) {
                this.mFontSize = fontSize;
                return this;
            }

            @Nonnull
            Builder setColor(@Nonnull final String color) {
                this.mColor = color;
                return this;
            }

            /**
             * Stores the argument unchecked; passing null clears an earlier value.
             */
            @Nonnull
            Builder setFontShear(@Nonnull final String fontShear) {
                this.mFontShear = fontShear;
                return this;
            }

            /**
             * Stored as the raw string, with no parsing.
             */
            @Nonnull
            Builder setTextEmphasis(@Nonnull final String textEmphasis) {
                this.mTextEmphasis = textEmphasis;
                return this;
            }

            /**
             * Parses the string immediately with findMatch, so the element stores the enum and
             * never the original text. The enum decides how unknown input maps.
             */
            @Nonnull
            Builder setTextCombine(@Nonnull final String textCombine) {
                this.mTextCombine = SubtitleTextCombineType.findMatch(textCombine);
                return this;
            }

            /**
             * Parses immediately with findMatch; the raw ruby string is not kept.
             */
            @Nonnull
            Builder setRuby(@Nonnull final String ruby) {
                this.mRuby = SubtitleTextStylingType.findMatch(ruby);
                return this;
            }

            /**
             * Parses immediately with findMatch; the raw position string is not kept.
             */
            @Nonnull
            Builder setRubyPosition(@Nonnull final String rubyPosition) {
                this.mRubyPosition = SubtitleRubyPosition.findMatch(rubyPosition);
                return this;
            }

            /**
             * Parses immediately with findMatch; the raw alignment string is not kept.
             */
            @Nonnull
            Builder setTextAlignment(@Nonnull final String textAlignment) {
                this.mTextAlignment = SubtitleTextAlignmentType.findMatch(textAlignment);
                return this;
            }

            @Nonnull
            StyleElementV2 build() {
                // Throws NullPointerException with message "mId" when setId was never called; all
                // other fields may be null.
                checkNotNull(this.mId, "mId");

                return new StyleElementV2(
                        this.mId,
                        this.mFontFamily,
                        this.mFontWeight,
                        this.mFontStyle,
                        this.mFontSize,
                        this.mColor,
                        this.mFontShear,
                        this.mTextCombine,
                        this.mTextEmphasis,
                        this.mRuby,
                        this.mRubyPosition,
                        this.mTextAlignment);
            }
        }
    }
}
