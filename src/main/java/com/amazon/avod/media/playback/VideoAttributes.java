/*
 * Holds an optional resolution and bitrate as a value object. It is built through a mutable
 * Builder whose build() copies the builder's current fields into a new instance. Equality and
 * hashing cover both fields through Guava helpers that accept nulls, so two instances with both
 * fields null are equal.
 */
package com.amazon.avod.media.playback;

import com.amazon.avod.media.DataRate;
import com.amazon.avod.media.VideoResolution;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Container class for common video attributes. Instances of this class are immutable.
 */
public class VideoAttributes {

    private final VideoResolution mResolution;
    private final DataRate mBitrate;

    /** Private constructor to be called only from the builder class */
    private VideoAttributes(final VideoResolution resolution,
                            final DataRate bitrate) {
        mResolution = resolution;
        mBitrate = bitrate;
    }

    public static VideoAttributes.Builder newBuilder() {
        return new VideoAttributes.Builder();
    }

    @Override
    public boolean equals(final Object obj) {
        boolean isEqual = false;
        if ((obj != null) && (obj instanceof VideoAttributes)) {

            final VideoAttributes other = (VideoAttributes) obj;

            // Compares only bitrate and resolution, so any two VideoAttributes holding equal
            // values for both are equal, whichever builder made them.
            isEqual = Objects.equal(this.getBitrate(), other.getBitrate())
                    && Objects.equal(this.getResolution(), other.getResolution());
        }
        return isEqual;
    }

    /**
     * Bitrate
     */
    public DataRate getBitrate() {
        return mBitrate;
    }

    /**
     * Video resolution
     */
    public VideoResolution getResolution() {
        return mResolution;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances always produce equal
        // hash codes.
        return Objects.hashCode(getBitrate(), getResolution());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass())
                .add("resolution", this.getResolution())
                .add("bitrate", this.getBitrate())
                .toString();
    }

    /**
     * Builder for {@link VideoAttributes}.
     */
    public static final class Builder {

        /**
         * Both fields start null and stay null unless their setter is called, so build() may
         * return attributes with neither value set.
         */
        private DataRate mBitrate;

        private VideoResolution mResolution;

        private Builder() {
        }

        /** Build a new {@link VideoAttributes}.
         */
        public VideoAttributes build() {
            //Bitrate and resolution may be null.
            return new VideoAttributes(mResolution, mBitrate);
        }

        public Builder setBitrate(final DataRate bitrate) {
            // Each setter returns the builder for chaining. Calling it again overwrites the
            // earlier value, and one builder can go on building further instances that reflect its
            // later values.
            this.mBitrate = bitrate;
            return this;
        }

        public Builder setResolution(final VideoResolution resolution) {
            this.mResolution = resolution;
            return this;
        }
    }
}
