/*
 * Kinds of source a selection came from, such as playlists, stations, station seeds, catalog
 * groups and entitlement playlists, with metric strings that equal the constant name in all cases
 * but one.
 */
package com.amazon.music.metrics.mts.event.types;

import java.util.Objects;

public enum SelectionSourceType {
    PRIME_PLAYLIST("PRIME_PLAYLIST"),
    PRIME_STATION("PRIME_STATION"),
    UNLIMITED_PLAYLIST("UNLIMITED_PLAYLIST"),
    UNLIMITED_STATION("UNLIMITED_STATION"),
    USER_PLAYLIST("USER_PLAYLIST"),
    AUTO_PLAYLIST("AUTO_PLAYLIST"),

    ALBUM("ALBUM"), GENRE("GENRE"), ARTIST("ARTIST"), SONGS("SONGS"), WIDGET("WIDGET"),

    SHARED_PLAYLIST("SHARED_PLAYLIST"),

    GOLDEN_PLAYLIST("GOLDEN_PLAYLIST"),
    AMF_STATION_SEED("AMF_STATION_SEED"),
    PRIME_STATION_SEED("PRIME_STATION_SEED"),
    /**
     * This is the one constant whose metric string differs from its name, so fromValue finds it
     * only through "UNL_STATION_SEED".
     */
    UNLIMITED_STATION_SEED("UNL_STATION_SEED"),
    AMF_STATION("AMF_STATION"),

    AMF_PLAYLIST_ENT("AMF_PLAYLIST_ENT"),

    PRIME_PLAYLIST_ENT("PRIME_PLAYLIST_ENT"),

    AMU_PLAYLIST_ENT("AMU_PLAYLIST_ENT");


    private String mMetricValue;

    SelectionSourceType(String aMetricValue) {
        mMetricValue = aMetricValue;
    }

    /**
     * Unlike PlaybackPageType.fromValue, this lookup fails hard: null throws NullPointerException,
     * and a string matching no metric value throws IllegalArgumentException naming that string.
     */
    public static SelectionSourceType fromValue(String aValue) {
        Objects.requireNonNull(aValue);
        for (SelectionSourceType type : values()) {
            if (aValue.equals(type.getMetricValue())) {
                return type;
            }
        }
        throw new IllegalArgumentException("Invalid selectionSourceType " +aValue);
    }

    public String getMetricValue() {
        return mMetricValue;
    }
}
