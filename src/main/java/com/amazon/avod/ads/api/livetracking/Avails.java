package com.amazon.avod.ads.api.livetracking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

/**
 * Constructs an {@link Avails} object from the Json response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = Avails.Builder.class)
class Avails {
    /**
     * May be null when the response has no ads field; the list is stored as given, and callers
     * skip such avails.
     */
    private final List<Ads> mAds;
    /**
     * These values are parsed but have no getter, so nothing reads them outside this class.
     */
    private final double mDurationInSeconds;
    private final double mStartTimeInSeconds;

    /**
     * Uses the {@link com.amazon.avod.ads.api.livetracking.Avails.Builder} object to build an Avails object.
     */
    private Avails(final Builder builder) {
        mAds = builder.mAds;
        mDurationInSeconds = builder.mDurationInSeconds;
        mStartTimeInSeconds = builder.mStartTimeInSeconds;
    }

    /**
     *
     * @return the list of ads in the Avails response object
     */
    public List<Ads> getAds() {
        return mAds;
    }

    /**
     * Builder to get an {@Code Avails} List object from the Json reponse
     */
    @JsonPOJOBuilder(withPrefix = "")
    public static class Builder {
        private List<Ads> mAds;
        private double mDurationInSeconds;
        private double mStartTimeInSeconds;

        /**
         * Build the object.
         * Generate the {@code Avail} List
         */
        public Avails build() {
            // No validation happens here; any field never set by the parser keeps its Java
            // default.
            return new Avails(this);
        }

        /**
         * Pass the {@code durationInSeconds} value in the {@code Avail} object via Json parsing
         */
        public Builder durationInSeconds(double durationInSeconds) {
            mDurationInSeconds = durationInSeconds;
            return this;
        }

        /**
         * Pass the list of {@code ads} in the {@code Avail} object via Json parsing
         */
        public Builder ads(final List<Ads> ads) {
            // A null list is accepted without complaint.
            mAds = ads;
            return this;
        }

        /**
         * Pass the {@code startTimeInSeconds} value in the {@code Avail} object via Json parsing
         */
        public Builder startTimeInSeconds(double startTimeInSeconds) {
            mStartTimeInSeconds = startTimeInSeconds;
            return this;
        }
    }
}
