package com.amazon.music.station;

/**
 * The rating of a {@link SynchronizedTrackItem} If nothing has happened to the track yet, it is neutral.
 */
public enum Rating {
    /**
     * Names are sent verbatim as the rating value in rate requests.
     */
    THUMBS_UP,
    NEUTRAL,
    THUMBS_DOWN
}
