package com.amazon.music.media.playback;

/**
 * Optional Interface for receiving playback state change listener
 * Abstract Method: onPlayStateChanged
 */
public interface OnPlayStateChangedListener {
    /**
     * Carries no arguments, so the listener must query the current state itself.
     */
    void onPlayStateChanged();
}
