package com.amazon.avod.media.playback.avsync;

/**
 * A clock that media time can be read from, such as the playback position of an audio track.
 */
public interface TimeSource {
    /**
     * @return the current media time of this source in microseconds.
     */
    long getCurrentRealTimeUs();

    /**
     * @return whether this source has begun to advance.
     */
    boolean hasStartedTicking();
}
