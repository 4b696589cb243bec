package com.amazon.music.voice;

/**
 * Basic transport controls for the app's own player.
 */
public interface GUIPlaybackController {

    /**
     * Pause the current playback.
     */
    void pause();

    /* stop the current playback */
    void stop();

    void play();

    void next();

    void previous();
}
