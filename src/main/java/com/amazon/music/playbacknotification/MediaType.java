package com.amazon.music.playbacknotification;

/**
 * An enumeration of the types of media the playback notification can show. The type decides
 * which buttons are added to the notification.
 */
public enum MediaType {
    /**
     * Any type not handled in its own case of the builder's switch gets the add, prev, play/pause
     * and next buttons.
     */
    LIBRARY, PRIME_BROWSE, CATALOG_PLAYLIST_TRACK, STATION, CLOUDQUEUE, POLDI, VIDEO, PODCAST
}
