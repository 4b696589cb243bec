/*
 * Receives PodcastPlayer events: position, heartbeat and buffered-position times in milliseconds,
 * the duration once buffered, and start, pause, clear and lock-screen removal.
 */
package com.amazon.podcast.media.playback;

public interface PodcastPlayerCallback {

    void onBufferedPositionChanged(long bufferedPositionMS);

    void onHeartbeatPositionChanged(long positionMS);

    void onMediaBuffered(long playbackDurationMS);

    void onPlaybackCleared();

    void onPlaybackPaused();

    void onPlaybackPositionChanged(long positionMS);

    void onPlaybackRemovedFromLockScreen();

    void onPlaybackStarted();

}
