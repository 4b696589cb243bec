package com.amazon.avod.ads.api.livetracking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Constructs an {@link TrackingEvents} object from the Json response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = TrackingEvents.Builder.class)
class TrackingEvents {
    /**
     * May be null when the response has no beaconUrls field, and the list is shared with the
     * builder.
     */
    private final List<BeaconUrls> mBeaconUrls;
    private double mDurationInSeconds;
    private String mEventType;
    private long mStartTimeInMilliseconds;

    /**
     * Uses the {@link com.amazon.avod.ads.api.livetracking.TrackingEvents.Builder} object to build a
     * {@code TrackingEvents} Object.
     */
    private TrackingEvents(final Builder builder) {
        mBeaconUrls = builder.mBeaconUrls;
        mDurationInSeconds = builder.mDurationInSeconds;
        mEventType = builder.mEventType;
        mStartTimeInMilliseconds = builder.mStartTimeInMilliseconds;
    }

    /**
     *
     * @return the {@code BeaconUrls} List
     */
    public List<BeaconUrls> getBeaconUrls() {
        return mBeaconUrls;
    }

    /**
     *
     * @return the duration of the ad in seconds
     */
    public double getDurationInSeconds() {
        return mDurationInSeconds;
    }

    /**
     *
     * @return the event type
     */
    public String getEventType() {
        return mEventType;
    }

    /**
     *
     * @return the startTimeInMilliseconds
     */
    public long getStartTimeInMilliseconds() {
        return mStartTimeInMilliseconds;
    }

    /**
     * Builder to get an {@Code TrackingEvents} object from the Json reponse
     */
    @JsonPOJOBuilder(withPrefix = "")
    public static class Builder {

        /**
         * The two "M" entries are told apart by section: month is searched before T, minute after
         * it. Indexes line up with the two arrays below.
         */
        private static String[] PERIOD_UNITS = { "Y",           "M", "W",              "D",           "H",         "M",           "S" };
        /**
         * Fixed approximations: a month counts as 30 days and a year as 365, so long spans drift
         * from calendar time.
         */
        private static long[] PERIOD_UNIT_MULTIPLYER = {
                TimeUnit.DAYS.toMillis(1) * 365, // Year. 365 days.. should be good enough for this.
                TimeUnit.DAYS.toMillis(1) * 30,  // month. ish.
                TimeUnit.DAYS.toMillis(1) * 7,   //Week.
                TimeUnit.DAYS.toMillis(1),       //Day.
                TimeUnit.HOURS.toMillis(1),      //Hour.
                TimeUnit.MINUTES.toMillis(1),    //minute.
                TimeUnit.SECONDS.toMillis(1)     //Second.
        };
        /**
         * True means the unit is searched in the part after T, false means the part between P and
         * T.
         */
        private static boolean[] PERIOD_UNITS_IS_TIME = { false, false, false, false, true, true, true };

        private List<BeaconUrls> mBeaconUrls;
        private double mDurationInSeconds;
        private String mEventType;
        private long mStartTimeInMilliseconds;

        /**
         * Pass the {@code BeaconUrls} List in the {@code TrackingEvents} object via Json parsing
         */
        public Builder beaconUrls(final List<BeaconUrls> beaconUrls) {
            mBeaconUrls = beaconUrls;
            return this;
        }

        /**
         * Build the object.
         * Generate the {@code TrackingEvents} from the json string
         */
        public TrackingEvents build() {
            return new TrackingEvents(this);
        }

        /**
         *
         * @return the start time in milliseconds by parsing using the suitable delimiters
         */
        long convertStartTimeToMilliseconds(final String startTime) {
            Preconditions.checkNotNull(startTime, "startTime");
            // Both letters must appear, so a date-only form such as "P1D" is rejected; "P1DT" is
            // accepted.
            Preconditions.checkArgument(startTime.contains("P") && startTime.contains("T"),
                    "startTime is expected to contain \"P\" and \"T\"");

            int startIndex;
            int endIndex;
            long result = 0;
            double intermediateResult;
            // Takes the first P and the first T. If T comes before P, substring throws
            // StringIndexOutOfBoundsException.
            String startTimePeriodSection = startTime.substring(startTime.indexOf("P") + 1, startTime.indexOf("T"));
            String startTimeTimeSection = startTime.substring(startTime.indexOf("T") + 1);

            // We are searching for the various parts of the quasi-ISO8601 duration that is given to us in the startTime string.
            for (int i = 0; i < PERIOD_UNITS.length; i++) {
                // Date or Time formatted portion?
                String sourceStr = (PERIOD_UNITS_IS_TIME[i] ? startTimeTimeSection : startTimePeriodSection);// NOPMD

                // Only the first match of each letter counts, so a repeated unit is read once.
                endIndex = sourceStr.indexOf(PERIOD_UNITS[i]);

                // If present, then parse out the number and convert it to milliseconds
                if (endIndex >= 0) {
                    // Loop back, matching digits and the decimal.
                    for (startIndex = endIndex - 1; startIndex > 0 && (sourceStr.charAt(startIndex - 1) == '.'
                            || (sourceStr.charAt(startIndex - 1) >= '0' && sourceStr.charAt(startIndex - 1) <= '9')); startIndex--) {
                    }

                    // Signs and exponents are not scanned; a unit with no digits before it gives
                    // an empty string, and parseDouble throws NumberFormatException.
                    intermediateResult = Double.parseDouble(sourceStr.substring(startIndex, endIndex)) * PERIOD_UNIT_MULTIPLYER[i];

                    // Each part is truncated to whole milliseconds before summing. "PT1H0.5S"
                    // gives 3600000 + 500 = 3600500.
                    result += (long) intermediateResult;
                }
            }

            // With no recognised parts the result is 0.
            return result;
        }

        /**
         * Pass the {@code durationInSeconds} value in the {@code TrackingEvents} object via Json parsing
         */
        public Builder durationInSeconds(double durationInSeconds) {
            mDurationInSeconds = durationInSeconds;
            return this;
        }

        /**
         * Pass the {@code eventType} value in the {@code TrackingEvents} object via Json parsing
         */
        public Builder eventType(final String eventType) {
            mEventType = eventType;
            return this;
        }

        /**
         * A {@code quasi-ISO8601 duration} in the form: ?yMwdThms
         * Pass the startTimeInMilliseconds by parsing the startTimeDuration string
         */
        public Builder startTime(final String startTime) {
            // Runs during JSON parsing, so a malformed start time makes deserialization of this
            // event fail.
            mStartTimeInMilliseconds = convertStartTimeToMilliseconds(startTime);
            return this;
        }

    }
}
