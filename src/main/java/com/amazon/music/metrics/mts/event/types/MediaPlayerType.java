/*
 * Player kinds with their metric strings; LOCAL reports "NONE", BUY_DRM reports "BUYDRM" and
 * PROGRESSIVE reports "PROG".
 */
package com.amazon.music.metrics.mts.event.types;

public enum MediaPlayerType {
    HLS("HLS"),
    BUY_DRM("BUYDRM"),
    LOCAL("NONE"),
    PROGRESSIVE("PROG"),
    DASH("DASH"),
    UNKNOWN("UNKNOWN");

    private final String mMetricValue;

    MediaPlayerType(String aPlayerType) {
        mMetricValue = aPlayerType;
    }

    public String getMetricValue() {
        return mMetricValue;
    }
}
