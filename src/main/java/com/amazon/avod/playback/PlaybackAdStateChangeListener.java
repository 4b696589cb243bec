package com.amazon.avod.playback;

/**
 * Listens for the state of the ad that plays.
 */
public interface PlaybackAdStateChangeListener {
    /** Called when an ad has been loaded and can play. */
    void onAdPlaybackLoaded();

    /** Called when an ad starts or resumes playing. */
    void onAdPlaybackPlaying();

    /** Called when a playing ad is paused. */
    void onAdPlaybackPaused();

    /** Called when an ad has played to its end. */
    void onAdPlaybackCompleted();
}
