package com.amazon.avod.ads.api.livetracking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

/**
 * Constructs an {@link Ads} List object from the Json response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = Ads.Builder.class)
class Ads {
    /**
     * Missing JSON fields leave these doubles at 0.0, since the builder never rejects absent
     * values.
     */
    private final double mDurationInSeconds;
    private final double mStartTimeInSeconds;
    /**
     * May be null when the response has no trackingEvents field; the list is stored as given.
     */
    private final List<TrackingEvents> mTrackingEvents;

    /**
     * Uses the {@link com.amazon.avod.ads.api.livetracking.Ads.Builder} object to build an Ad object.
     */
    private Ads(final Builder builder) {
        mDurationInSeconds = builder.mDurationInSeconds;
        mStartTimeInSeconds = builder.mStartTimeInSeconds;
        // The list reference is shared with the builder, so later builder calls on it are seen
        // here too.
        mTrackingEvents = builder.mTrackingEvents;
    }


    /**
     * Builder to get an {@Code Ads} List object from the Json reponse
     */
    @JsonPOJOBuilder(withPrefix = "")
    public static class Builder {
        private double mDurationInSeconds;
        private double mStartTimeInSeconds;
        private List<TrackingEvents> mTrackingEvents;

        /**
         * Build the object.
         * Generate the {@code Ads} List
         */
        public Ads build() {
            // No validation happens here; any field never set by the parser keeps its Java
            // default.
            return new Ads(this);
        }

        /**
         * Pass the {@code durationInSeconds} value in the {@code Ads} object via Json parsing
         */
        public Builder durationInSeconds(double durationInSeconds) {
            mDurationInSeconds = durationInSeconds;
            return this;
        }

        /**
         * Pass the {@code startTimeInSeconds} value in the {@code Ads} object via Json parsing
         */
        public Builder startTimeInSeconds(double startTimeInSeconds) {
            mStartTimeInSeconds = startTimeInSeconds;
            return this;
        }

        /**
         * Pass the {@code List<TrackingEvents>} object in the {@code Ads} object via Json parsing
         */
        public Builder trackingEvents(final List<TrackingEvents> trackingEvents) {
            // A null list is accepted; callers skip such ads.
            mTrackingEvents = trackingEvents;
            return this;
        }
    }

    /**
     *
     * @return the durationInSeconds in the ad object
     */
    public double getDurationInSeconds() {
        return mDurationInSeconds;
    }

    /**
     *
     * @return the startTimeInSeconds in the ad object
     */
    public double getStartTimeInSeconds() {
        return mStartTimeInSeconds;
    }

    /**
     *
     * @return the list of tracking events in the ad object
     */
    public List<TrackingEvents> getTrackingEvents() {
        // Returns the stored list itself, possibly null.
        return mTrackingEvents;
    }
}
