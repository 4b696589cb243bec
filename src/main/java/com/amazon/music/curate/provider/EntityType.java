package com.amazon.music.curate.provider;

/*
 * Entity types for the music items.
 */
public enum EntityType {
    ALBUM,
    ARTIST,
    USER_PLAYLIST,
    CATALOG_PLAYLIST,
    STATION
}
