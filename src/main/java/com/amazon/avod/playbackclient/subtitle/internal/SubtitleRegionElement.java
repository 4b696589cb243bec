/*
 * Models a subtitle region, the area where lines of subtitle text are placed, in two concrete
 * forms: a DFXP variant that holds only an id and a style id, and a TTMLv2 variant that holds
 * layout data such as extent, origin, gravities, alignment, position and writing mode. Both
 * variants implement every abstract getter, so the DFXP variant returns null, zero or false for
 * the layout data it does not have. Each variant is created through its own package-private
 * builder: call newBuilder, then the setters, then build. Build checks the required fields and
 * then calls the private constructor. Alignment and writing-mode strings are converted to enum
 * values by findMatch inside the builder, before the region is built.
 */
package com.amazon.avod.playbackclient.subtitle.internal;

import com.amazon.avod.core.subtitle.SubtitleDisplayAlignment;
import com.amazon.avod.core.subtitle.SubtitleFormat;
import com.amazon.avod.core.subtitle.SubtitleRegionWritingMode;
import com.amazon.avod.core.subtitle.SubtitleTextAlignmentType;
import com.amazon.avod.playbackclient.subtitle.internal.attributes.Dimension;
import com.amazon.avod.playbackclient.subtitle.internal.attributes.Overflow;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * Region represents the subtitle region element. A region specifies the presentation area for line
 * of subtitle text.
 */
public abstract class SubtitleRegionElement {
    public abstract String getId();
    public abstract Dimension getExtent();
    public abstract Dimension getOrigin();
    /**
     * For the DFXP variant both gravity getters return 0. For the TTMLv2 variant they return the
     * value given to the builder, or 0 if it was never set. A 0 therefore cannot tell an unset
     * gravity from one set to 0.
     */
    public abstract int getTextAlignGravity();
    public abstract int getDisplayAlignGravity();
    public abstract boolean isVertical();
    public abstract String getPosition();
    public abstract String getStyleId();
    public abstract SubtitleRegionWritingMode getWriteMode();
    /**
     * Lets callers tell the two variants apart without instanceof: DFXP for the id and style-id
     * form, TTMLv2 for the layout form.
     */
    public abstract SubtitleFormat getFormat();
    
    /* package */ static class RegionElementV1 extends SubtitleRegionElement {

        private final String mId;
        private final String mStyleId;

        /**
         * Private, so instances come only from Builder.build. Nulls are rejected again here, and
         * the NullPointerException message names the argument.
         */
        private RegionElementV1(final String id, final String styleId) {
            this.mId = Preconditions.checkNotNull(id, "id");
            this.mStyleId = Preconditions.checkNotNull(styleId, "styleId");
        }

        @Override
        public SubtitleFormat getFormat() {
            return SubtitleFormat.DFXP;
        }

        @Override
        public String getId() {
            return this.mId;
        }

        @Override
        public String getStyleId() {
            return this.mStyleId;
        }

        /**
         * This variant has no layout data, so extent, origin, write mode and position are all
         * null. Callers reading layout must null-check these values.
         */
        @Override
        public Dimension getExtent() {
            return null;
        }

        @Override
        public Dimension getOrigin() {
            return null;
        }

        @Override
        public int getTextAlignGravity() {
            return 0;
        }

        @Override
        public int getDisplayAlignGravity() {
            return 0;
        }

        @Override
        public SubtitleRegionWritingMode getWriteMode() {
            return null;
        }

        @Override
        public String getPosition() {
            return null;
        }
        
        @Override
        public boolean isVertical() {
            return false;
        }

        @Override
        public boolean equals(Object o) {
            // Compares only id and style id. Any other type, including a TTMLv2 region with the
            // same id, is never equal.
            boolean status = false;
            
            if (this == o) {
                return true;
            }
            
            if (o instanceof RegionElementV1) {
                final RegionElementV1 that = (RegionElementV1) o;
                status = Objects.equal(this.mId, that.mId) && Objects.equal(this.mStyleId, that.mStyleId);
            }
            
            return status;
        }
        
        /**
         * Entry point for construction, because the constructor is private.
         */
        static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, so equal regions always share a hash code.
            return Objects.hashCode(mId, mStyleId);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("id", mId)
                    .add("styleId", mStyleId)
                    .toString();
        }
        
        /* package */ static class Builder {

            private String mId;
            private String mStyleId;
            
            /**
             * Throws NullPointerException naming the builder field if setId or setStyleId was
             * skipped. The failure happens here, before the constructor runs.
             */
            SubtitleRegionElement build() {
                Preconditions.checkNotNull(this.mId, "mId");
                Preconditions.checkNotNull(this.mStyleId, "mStyleId");
                return new RegionElementV1(this.mId, this.mStyleId);
            }

            /* package */ Builder setId(final String id) {
                // Rejects null at the call that passes it, so the failing value is reported at its
                // source rather than at build time.
                this.mId = Preconditions.checkNotNull(id, "id");
                return this;
            }

            /* package */ Builder setStyleId(final String styleId) {
                this.mStyleId = Preconditions.checkNotNull(styleId, "styleId");
                return this;
            }
        }
    }

    /* package */ static class RegionElementV2 extends SubtitleRegionElement {

        /**
         * Only mId must be non-null. Every other field keeps whatever the builder held, which is
         * null or 0 when the matching setter was never called.
         */
        private final String mId;
        private final Dimension mExtent;
        private final Dimension mOrigin;
        private final Overflow mOverflow;
        private final int mTextAlignGravity;
        private final int mDisplayAlignGravity;
        private final SubtitleTextAlignmentType mTextAlignment;
        private final String mPosition;
        private final SubtitleRegionWritingMode mWriteMode;
        private final SubtitleDisplayAlignment mDisplayAlignment;

        private RegionElementV2(final String id,
                final Dimension extent,
                final Dimension origin,
                final Overflow overflow,
                final int textAlignGravity,
                final int displayAlignGravity,
                final SubtitleDisplayAlignment displayAlignment,
                final String position,
                final SubtitleRegionWritingMode writeMode,
                final SubtitleTextAlignmentType textAlignment) {

            // Unlike the DFXP constructor, this check has no message, so the exception names no
            // argument.
            this.mId = Preconditions.checkNotNull(id);
            this.mExtent = extent;
            this.mOrigin = origin;
            this.mOverflow = overflow;
            this.mTextAlignGravity = textAlignGravity;
            this.mDisplayAlignGravity = displayAlignGravity;
            this.mDisplayAlignment = displayAlignment;
            this.mPosition = position;
            this.mWriteMode = writeMode;
            this.mTextAlignment = textAlignment;
        }

        @Override
        public SubtitleFormat getFormat() {
            return SubtitleFormat.TTMLv2;
        }

        @Override
        public String getId() {
            return this.mId;
        }

        @Override
        public String getStyleId() {
            // This variant carries no style id, so the result is always null here.
            return null;
        }

        @Override
        public Dimension getExtent() {
            return this.mExtent;
        }

        @Override
        public Dimension getOrigin() {
            return this.mOrigin;
        }

        @Override
        public int getTextAlignGravity() {
            return this.mTextAlignGravity;
        }

        @Override
        public int getDisplayAlignGravity() {
            return this.mDisplayAlignGravity;
        }

        @Override
        public SubtitleRegionWritingMode getWriteMode() {
            return this.mWriteMode;
        }

        @Override
        public String getPosition() {
            return this.mPosition;
        }
        
        @Override
        public boolean isVertical() {
            
            // An unset writing mode is treated as horizontal, so a region built without
            // setWriteMode reports false.
            if (null == this.mWriteMode) {
                return false;
            }
            
            // Only the three top-to-bottom modes (TB, TBLR and TBRL) count as vertical. Any other
            // constant falls to default and returns false.
            switch (mWriteMode) {
            case TB:
            case TBLR:
            case TBRL:
                return true;
            default:
                return false;
            }
        }

        @Override
        public boolean equals(Object o) {
            boolean status = false;
            
            if (this == o) {
                return true;
            }
            
            if (o instanceof RegionElementV2) {
                final RegionElementV2 that = (RegionElementV2) o;
                // Compares all ten fields. The int gravities are boxed for Objects.equal, and the
                // comparison is still by value.
                status = Objects.equal(mId, that.mId)
                        && Objects.equal(mExtent, that.mExtent)
                        && Objects.equal(mOrigin, that.mOrigin)
                        && Objects.equal(mOverflow, that.mOverflow)
                        && Objects.equal(mTextAlignGravity, that.mTextAlignGravity)
                        && Objects.equal(mDisplayAlignGravity, that.mDisplayAlignGravity)
                        && Objects.equal(mDisplayAlignment, that.mDisplayAlignment)
                        && Objects.equal(mPosition, that.mPosition)
                        && Objects.equal(mWriteMode, that.mWriteMode)
                        && Objects.equal(mTextAlignment, that.mTextAlignment);
             }
            
            return status;
        }
        
        static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public int hashCode() {
            // Hashes only six of the ten fields that equals compares. Regions equal on all ten are
            // also equal on these six, so equal objects still hash alike. Two regions that differ
            // only in, for example, position get the same hash but are unequal.
            return Objects.hashCode(mId, mExtent, mOrigin, mOverflow, mTextAlignGravity, mDisplayAlignGravity);
        }

        @Override
        public String toString() {
            // Lists every field, including overflow and text alignment, which have no getter.
            return MoreObjects.toStringHelper(this)
                    .add("id", mId)
                    .add("extent", mExtent)
                    .add("origin", mOrigin)
                    .add("overflow", mOverflow)
                    .add("textAlignGravity", mTextAlignGravity)
                    .add("displayAlignGravity", mDisplayAlignGravity)
                    .add("displayAlignment", mDisplayAlignment)
                    .add("position",  mPosition)
                    .add("writeMode", mWriteMode)
                    .add("textAlignment", mTextAlignment)
                    .toString();
        }

        /* package */ static class Builder {

            /**
             * Fields that are never set stay at Java defaults: null for references and 0 for the
             * two gravity ints. Build passes them on unchanged.
             */
            private String mId;
            private Dimension mExtent;
            private Dimension mOrigin;
            private Overflow mOverflow;
            private int mTextAlignGravity;
            private int mDisplayAlignGravity;
            private SubtitleDisplayAlignment mDisplayAlignment;
            private SubtitleTextAlignmentType mTextAlignment;
            private String mPosition;
            private SubtitleRegionWritingMode mWriteMode;
            
            SubtitleRegionElement build() {
                // The id is the only required field, so a TTMLv2 region may be built with every
                // layout field left null.
                Preconditions.checkNotNull(this.mId, "mId");
                return new RegionElementV2(this.mId,
                        this.mExtent,
                        this.mOrigin,
                        this.mOverflow,
                        this.mTextAlignGravity,
                        this.mDisplayAlignGravity,
                        this.mDisplayAlignment,
                        this.mPosition,
                        this.mWriteMode,
                        this.mTextAlignment);
            }

            /* package */ Builder setId(final String id) {
                // Fails fast on a null id instead of waiting for build.
                this.mId = Preconditions.checkNotNull(id);
                return this;
            }

            /* package */ Builder setExtent(final Dimension extent) {
                // Accepts null, so passing null clears a previously set extent. The same holds for
                // origin, overflow and position.
                this.mExtent = extent;
                return this;
            }

            /* package */ Builder setOrigin(final Dimension origin) {
                this.mOrigin = origin;
                return this;
            }

            /* package */ Builder setOverflow(final Overflow overflow) {
                this.mOverflow = overflow;
                return this;
            }

            /* package */ Builder setTextAlignGravity(final int textAlignGravity) {
                // Any int is stored as given, with no range check.
                this.mTextAlignGravity = textAlignGravity;
                return this;
            }

            /* package */ Builder setDisplayAlignGravity(final int displayAlignGravity) {
                this.mDisplayAlignGravity = displayAlignGravity;
                return this;
            }

            /* package */ Builder setDisplayAlignment(final String displayAlignment) {
                // The string is converted once, here, so the built region holds the enum value
                // returned by findMatch rather than the raw text. What an unrecognized string
                // produces depends on findMatch.
                this.mDisplayAlignment = SubtitleDisplayAlignment.findMatch(displayAlignment);
                return this;
            }

            /* package */ Builder setTextAlignment(final String textAlignment) {
                // Converted the same way as display alignment, and the matched value only takes
                // part in equals and toString.
                this.mTextAlignment = SubtitleTextAlignmentType.findMatch(textAlignment);
                return this;
            }

            /* package */ Builder setPosition(final String position) {
                this.mPosition = position;
                return this;
            }

            /**
             * The value returned by findMatch is what isVertical later switches on. If findMatch
             * yields null, the region reports horizontal.
             */
            Builder setWriteMode(final String writeMode) {
                this.mWriteMode = SubtitleRegionWritingMode.findMatch(writeMode);
                return this;
            }
        }
    }
}
