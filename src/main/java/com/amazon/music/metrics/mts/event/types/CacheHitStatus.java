/*
 * Cache hit outcomes with lowercase metric strings; PlaybackSource.getSource treats FULL as local
 * playback and ignores the other values.
 */
package com.amazon.music.metrics.mts.event.types;

public enum CacheHitStatus {
    FULL("full"),
    PARTIAL("partial"),
    NONE("none"),
    LOCAL("local"),
    UNKNOWN("unknown");

    private final String mMetricValue;

    CacheHitStatus(String aCacheHitStatus) {
        mMetricValue = aCacheHitStatus;
    }

    public String getMetricValue() {
        return mMetricValue;
    }
}
