/*
 * Enumerates the kinds of id an interacted entity may carry, each paired with a fixed metric
 * string.
 */
package com.amazon.music.events.types;

public enum EntityIdType {

    ASIN("ASIN"),

    CD_OBJECT_ID("CD_OBJECT_ID"),

    PLAYLIST_ID("PLAYLIST_ID"),

    STATION_KEY("STATION_KEY"),

    GENRE_NAME("GENRE_NAME"),

    DEVICE_TARGET_ID("DEVICE_TARGET_ID");


    /**
     * For every constant, this string equals the constant's own name.
     */
    private final String metricValue;

    EntityIdType(final String metricValue) {
        this.metricValue = metricValue;
    }

    public String getMetricValue() {
        return this.metricValue;
    }
}
