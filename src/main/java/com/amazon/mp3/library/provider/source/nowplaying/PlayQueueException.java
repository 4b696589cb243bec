package com.amazon.mp3.library.provider.source.nowplaying;

/**
 * PlayQueueException
 *
 * An exception that is thrown when PlayQueue encounters an issue of some sort.
 *
 */
public class PlayQueueException extends Exception {

    /**
     * reasons for PlayQueueException
     */
    public enum Reason {
        PLAYQUEUE_FULL,
        TRACKS_NOT_AVAILABLE,
        DB_NULL
    }

    /**
     * reason for exception
     */
    private Reason mReason;

    /**
     * Creates a PlayQueueException with a message and a reason.
     */
    public PlayQueueException(String exception, Reason reason) {
        // The reason tells callers, such as full queue or no tracks, which failure happened
        // without parsing the message.
        super (exception);
        mReason = reason;
    }

    /**
     * @return the reason for this exception
     */
    public Reason getReason() {
        return mReason;
    }
}
