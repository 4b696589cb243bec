/*
 * Screen from which lyrics were opened, the track list or now playing, as metric strings.
 */
package com.amazon.music.metrics.mts.event.types;

public enum LyricsViewSource {
    TRACK_LIST("Track_List"),
    NOW_PLAYING("Now_Playing");

    private final String mMetricValue;

    LyricsViewSource(String aSource) {
        mMetricValue = aSource;
    }

    public String getMetricValue() {
        return mMetricValue;
    }
}
