package com.amazon.avod.content.dash.quality.heuristic;

import javax.annotation.Nonnull;

/**
 * What the per-stream parts of one heuristics engine share: whether the player is playing now. Updated from the
 * player's thread and read from the download threads.
 */
public class HeuristicsSharedInfo {
    /**
     * Volatile so download threads see the player's latest state without a lock. Reads NotPlaying
     * until a state is set.
     */
    private volatile HeuristicsPlaybackState mPlaybackState = HeuristicsPlaybackState.NotPlaying;

    @Nonnull
    public HeuristicsPlaybackState getPlaybackState() {
        return mPlaybackState;
    }

    public void setPlaybackState(@Nonnull final HeuristicsPlaybackState playbackState) {
        mPlaybackState = playbackState;
    }
}
