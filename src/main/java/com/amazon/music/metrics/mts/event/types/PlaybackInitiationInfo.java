/*
 * Holds how a playback was started: the directed-play status, whether shuffle was on, and the page
 * it came from, set once in the constructor and exposed only through getters.
 */
package com.amazon.music.metrics.mts.event.types;

public class PlaybackInitiationInfo {

    private DirectedPlayStatus mDirectedPlayStatus;
    private boolean mShufflePlayStatus;
    private PlaybackPageType mPlaybackPageType;

    /**
     * Arguments are stored as given; null enum values are accepted without checks.
     */
    public PlaybackInitiationInfo(DirectedPlayStatus aDirectedPlayStatus, boolean aShufflePlayStatus,
            PlaybackPageType aPlaybackPageType) {
        mDirectedPlayStatus = aDirectedPlayStatus;
        mShufflePlayStatus = aShufflePlayStatus;
        mPlaybackPageType = aPlaybackPageType;

    }

    public DirectedPlayStatus getDirectedPlayStatus() {
        return mDirectedPlayStatus;
    }

    public PlaybackPageType getPlaybackPageType() {
        return mPlaybackPageType;
    }

    public boolean getShufflePlayStatus() {
        return mShufflePlayStatus;
    }

}
