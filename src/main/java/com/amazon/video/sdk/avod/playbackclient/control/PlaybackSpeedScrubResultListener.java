package com.amazon.video.sdk.avod.playbackclient.control;

/**
 * Receives the results of scrubbing at a changed playback speed; set on a
 * {@link com.amazon.video.sdk.avod.playbackclient.control.states.PlaybackControllerContext}.
 */
public interface PlaybackSpeedScrubResultListener {
}
