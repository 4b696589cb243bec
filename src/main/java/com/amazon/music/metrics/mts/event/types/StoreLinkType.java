/*
 * Store link targets, album, artist, genre or any, each with a capitalized metric string.
 */
package com.amazon.music.metrics.mts.event.types;

public enum StoreLinkType {
    ALBUM("Album"),
    ARTIST("Artist"),
    GENRE("Genre"),
    ANY("Any");

    private final String mMetricValue;

    StoreLinkType(String aType) {
        mMetricValue = aType;
    }

    public String getMetricValue() {
        return mMetricValue;
    }
}
