/*
 * Reasons playback resumed, a user, system or unknown start or a track scrub, as camel-case metric
 * strings.
 */
package com.amazon.music.metrics.mts.event.types;

public enum ResumeReason {
    USER_START("userStart"),
    UNKNOWN_START("unknownStart"),
    SYSTEM_START("systemStart"),
    TRACK_SCRUB("trackScrub");

    private final String mReason;


    ResumeReason(String aReason) {
        mReason = aReason;
    }

    public String getMetricValue() {
        return mReason;
    }
}
