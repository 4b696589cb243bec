package com.amazon.mp3.lyrics.item;

/**
 * A class representing an unparsed collection of lyrics data that was provided from the service
 * directly. To get the lyrics data, call {@link UnparsedLyrics#getRawLyrics()} and parse the raw
 * result.
 */
public class UnparsedLyrics {
    /**
     * Raw service payload; it must be parsed separately before use.
     */
    private String mRawLyrics;
    private LyricsStatus mStatus;

    /**
     * Either argument may be null; neither is checked.
     */
    public UnparsedLyrics(LyricsStatus status, String rawLyrics) {
        mStatus = status;
        mRawLyrics = rawLyrics;
    }

    public String getRawLyrics() {
        return mRawLyrics;
    }

    public LyricsStatus getStatus() {
        return mStatus;
    }
}
