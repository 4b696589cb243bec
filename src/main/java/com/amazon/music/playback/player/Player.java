package com.amazon.music.playback.player;

import com.amazon.music.playback.PlayableItem;
import com.amazon.music.playback.metrics.PlayerMetricEventCallback;

/**
 * Interface that all {@link Player} implementations must implement.
 */
public interface Player {

    /**
     * Get the current position of the track in milliseconds.
     *
     * @return the position of the track in milliseconds, -1 if no track is active
     */
    long getCurrentPosition();

    /**
     * Get the state of the {@link Player}.
     *
     * @return the playback state of the underlying player, 0 if no track is active
     */
    int getState();

    /**
     * Check the connection of the {@link Player}.
     *
     * @return true if the {@link Player} is connected; otherwise false
     */
    boolean isConnected();

    /**
     * Check to see if the {@link Player} is presently playing audio.
     *
     * @return true if the {@link Player} is playing
     */
    boolean isPlaying();

    /**
     * Pause the {@link Player}.
     */
    void pause();

    /**
     * Play the given song
     *
     * @param playableItem the song to be played
     */
    void play(PlayableItem playableItem);

    /**
     * Restart the {@link Player}
     */
    void restart();

    /**
     * Resume the {@link Player}
     */
    void resume();

    /**
     * Set the metric collector for the player
     *
     * @param callback the playback event collector
     */
    void setPlayerMetricsEventCallback(PlayerMetricEventCallback callback);

    /**
     * Set the new volume for the player
     *
     * @param volume the new volume of the player
     */
    void setVolume(float volume);

    /**
     * Stop the {@link Player}.
     *
     * @return true if the {@link Player} was stopped
     */
    boolean stop();
}
