package com.amazon.mp3.library.item;

/**
 * Where a track comes from. The type id is what the "track_type" column of the queue and playlist
 * queries holds; a library track leaves that column empty, which reads back as 0.
 */
public enum TrackType {
    /** A track of the customer's own library. */
    LIBRARY(0),
    /** A track of a catalog (prime) playlist. */
    CATALOG_PLAYLIST_TRACK(1),
    /** A track played from a station. */
    STATION(2),
    /** A track played from the prime browse pages. */
    PRIME_BROWSE(3);

    /**
     * This id is the value of the "track_type" column, so changing it changes how existing rows
     * are read.
     */
    private final int mTypeId;

    TrackType(int typeId) {
        mTypeId = typeId;
    }

    public int getTypeId() {
        return mTypeId;
    }

    /**
     * @return the type with the given id; an unknown id is read as a library track.
     */
    public static TrackType fromTypeId(int typeId) {
        for (TrackType type : values()) {
            if (type.mTypeId == typeId) {
                return type;
            }
        }
        // An unknown id, such as 7, is read as LIBRARY instead of failing, the same as an empty
        // column that reads back as 0.
        return LIBRARY;
    }
}
