package com.amazon.video.sdk.avod.playbackclient.control;

/**
 * Told when the playback progress (the position or the scrub thumb) has changed.
 */
public interface PlaybackProgressEventListener {
    /**
     * Carries no values; read the current position or scrub thumb when called.
     */
    void onProgressChanged();
}
