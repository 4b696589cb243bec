/*
 * Album or track link kind, whose metric string is the constant's own name.
 */
package com.amazon.music.metrics.mts.event.types;

public enum LinkType {
    ALBUM("ALBUM"),

    TRACK("TRACK");

    private final String mMetricValue;

    LinkType(String aType) {
        mMetricValue = aType;
    }

    public String getMetricValue() {
        return mMetricValue;
    }
}
