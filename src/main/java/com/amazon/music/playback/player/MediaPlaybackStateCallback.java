package com.amazon.music.playback.player;

/**
 * Told by a {@link Player} whenever its playback state changes, so the controller can publish
 * the new state.
 */
public interface MediaPlaybackStateCallback {

    /**
     * @param error a message when the change is a failure, otherwise null.
     */
    void onStateChanged(String error);
}
