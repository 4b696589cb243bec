package com.amazon.avod.playback;

import com.amazon.avod.media.TimeSpan;

/**
 * Listen to playback state events.
 */
public interface PlaybackStateEventListener {
    /**
     * Called when playback stops.
     */
    void onStop(PlaybackEventContext context);

    /**
     * Called when playback pauses.
     */
    void onPause(PlaybackEventContext context);

    /**
     * Called when playback resumes.
     */
    void onResume(PlaybackEventContext context);

    /**
     * Called when playback seeks.
     */
    void onSeekStart(TimeSpan positionAfterSeek, PlaybackEventContext context);

    /**
     * Called when playback seek completes.
     */
    void onSeekEnd(PlaybackEventContext context);

    /**
     * Called when playback starts.
     */
    void onStart(PlaybackEventContext context);

    /**
     * Called when a playback session is successfully restarted
     */
    default void onRestartSuccess() {}
}
