package com.amazon.music.media.playback;

/**
 * Interface definition for a callback to be invoked when there is an error during playback.
 */
public interface OnPlaybackErrorListener {

    /**
     * Called whenever an error occurs during playback.
     * @param playbackException error that occurred.
     */
    void onPlaybackError(PlaybackException playbackException);
}
