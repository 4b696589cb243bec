package com.amazon.avod.content.smoothstream.quality;

/**
 * What a stream is doing, as its bitrate selection sees it.
 */
public enum StreamingState {
    /** Playback is starting: the buffer is filling for the first time. */
    STARTING,
    /** Playback has seeked: the buffer is filling again from the new position. */
    SEEKING,
    /** The buffer is past the threshold the selection waits for after a start or seek. */
    NORMAL
}
