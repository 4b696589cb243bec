package com.amazon.music.voice;

/**
 * This interface is used as an extension point for controlling playback.
 */
public interface AlexaPlaybackController {
    void stop();

    void pause();

    void resume();

    /**
     * Position to seek to, in milliseconds.
     */
    void seek(long seekTimeInMs);

}
