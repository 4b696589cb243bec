package com.amazon.music.playback.errors;

/**
 * Receives failures raised during playback as a Throwable rather than a checked exception.
 */
public interface ErrorCallback {

    /**
     * Called when an error occurs during playback
     * @param throwable associated {@link Throwable}
     */
    void onError(final Throwable throwable);
}
