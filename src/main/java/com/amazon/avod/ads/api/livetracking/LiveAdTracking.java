package com.amazon.avod.ads.api.livetracking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

/**
 * Constructs an {@link LiveAdTracking} object from the Json response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = LiveAdTracking.Builder.class)
public class LiveAdTracking {
    /**
     * May be null when the response has no avails field; callers treat that as no beacons.
     */
    private final List<Avails> mAvails;

    /**
     * Uses the {@link com.amazon.avod.ads.api.livetracking.LiveAdTracking.Builder} object to build an LiveAdtracking object.
     */
    private LiveAdTracking(Builder builder) {
        mAvails = builder.mAvails;
    }

    /**
     *
     * @return the avails list in the {@code LiveAdTracking} object
     */
    public List<Avails> getAvails() {
        // Returns the stored list itself, possibly null.
        return mAvails;
    }

    /**
     * Builder to get an {@Code LiveAdTracking} List object from the Json reponse
     */
    @JsonPOJOBuilder(withPrefix = "")
    public static class Builder {
        private List<Avails> mAvails;

        /**
         * Build the object.
         * Generate the {@code LiveAdTracking} List.
         */
        public LiveAdTracking build() {
            return new LiveAdTracking(this);
        }

        /**
         * Pass the {@code List<Avails>} value in the {@code LiveAdTracking} object via Json parsing
         */
        public Builder avails(final List<Avails> mAvails) {
            // The parameter shadows the field, so the assignment needs this.
            this.mAvails = mAvails;
            return this;
        }
    }
}
