package com.amazon.music.voice;

/**
 * This interface provides the current playback state of the application's player.
 */

public interface AlexaPlaystateProvider {

    /**
     * Checks whether the playstate is playing or not
     * @return boolean true or false depending on whether or not the player is playing.
     */
    boolean isPlaying();

    /**
     * Checks if this should be treated as idle or not.
     * @return true if the player is idle.
     */
    boolean isIdle();

    /**
     * Checks whether this is paused or not.
     * @return if true then the player is currently paused.
     */
    boolean isPaused();

    /**
     * Checks if the app is buffering.
     */
    boolean isBuffering();

    /**
     * Checks if playback has ended.
     * @return true if playback has ended.
     */
    boolean isEnded();

    /**
     * Gets the current playing tracks position
     */
    long getCurrentPosition();

    /**
     * Gets the current playing tracks duration
     */
    long getDuration();
}
