package com.amazon.avod.playbackclient.subtitle.internal;

/**
 * Subtitles were parsed without error but hold nothing to show.
 */
public class EmptySubtitleException extends SubtitleException {
    /**
     * A fixed id keeps the serialized form of this Serializable exception stable.
     */
    private static final long serialVersionUID = 1L;

    public EmptySubtitleException(final SubtitleErrorCode errorCode, final String message) {
        super(errorCode, message);
    }
}
