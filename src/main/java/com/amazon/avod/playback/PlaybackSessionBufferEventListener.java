package com.amazon.avod.playback;

/**
 * Listens for buffering of a playback session.
 */
public interface PlaybackSessionBufferEventListener {
    /** Called when buffering starts, with what is known about why. */
    void onBufferStart(PlaybackBufferEventType eventType, PlaybackEventContext context, BufferingAnalysis bufferingAnalysis);

    /**
     * Called with the share of the buffer that is filled.
     *
     * @deprecated buffering is reported only by its start and end.
     */
    @Deprecated
    void onBufferProgress(float percentBuffered);

    /** Called when buffering ends. */
    void onBufferEnd(PlaybackBufferEventType eventType, PlaybackEventContext context);
}
