package com.amazon.mp3.lyrics.item;

/**
 * Whether lyrics exist for a track, as stored in the lyrics_state column of the Track and
 * PrimePlaylistTracks tables.
 */
public enum LyricsStatus {
    /**
     * Lyrics are available for the track.
     */
    AVAILABLE("AVAILABLE"),

    /**
     * The track has no lyrics, or they were taken down.
     */
    NO_LYRICS("NO_LYRICS"),

    /**
     * The lyrics state has not been established yet.
     */
    UNKNOWN("UNKNOWN");

    /**
     * String written to and read from the lyrics_state column.
     */
    private final String mStatus;

    LyricsStatus(String status) {
        mStatus = status;
    }

    /**
     * Generates a {@link LyricsStatus} from its stored string; a null or unknown string gives
     * UNKNOWN.
     *
     * @param status The string to convert.
     * @return The matching LyricsStatus, or UNKNOWN.
     */
    public static LyricsStatus fromString(String status) {
        for (LyricsStatus value : values()) {
            if (value.toString().equals(status)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    /**
     * @return The string value stored in the lyrics_state column.
     */
    @Override
    public String toString() {
        return mStatus;
    }
}
