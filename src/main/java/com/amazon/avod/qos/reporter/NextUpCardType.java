package com.amazon.avod.qos.reporter;

/**
 * What a next up card offers at the end of playback.
 */
public enum NextUpCardType {
    /** The next episode of the same series. */
    NextEpisode,
    /** A recommended title that is not part of the current series. */
    Recommendation
}
