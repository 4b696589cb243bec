/*
 * Playlist seed entity kinds, each carrying its own name as the string returned by getValue.
 */
package com.amazon.mp3.playlist;

public enum PlaylistSeedEntityType {
    ALBUM("ALBUM"),
    TRACK("TRACK"),
    ARTIST("ARTIST"),
    PLAYLIST("PLAYLIST"),
    GENRE("GENRE");

    private final String strValue;

    PlaylistSeedEntityType(String value) {
        strValue = value;
    }

    public String getValue() {
        return strValue;
    }
}
