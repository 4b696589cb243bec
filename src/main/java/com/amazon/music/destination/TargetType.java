/*
 * Five target kinds, each bound to a fixed id key string that getIdKey returns; STATION uses a
 * station key, and the other four use asin keys.
 */
package com.amazon.music.destination;

public enum TargetType {
    TRACK("trackAsin"),
    ALBUM("albumAsin"),
    PLAYLIST("playlistAsin"),
    ARTIST("artistAsin"),
    STATION("stationKey");

    private final String idKey;

    TargetType(String idKey) {
        this.idKey = idKey;
    }

    public String getIdKey() {
        return idKey;
    }
}
