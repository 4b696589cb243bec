package com.amazon.avod.media.ads.internal.state;

/**
 * Told when the user has launched playback (pressed play), which an ad-enabled presentation may wait for before it
 * plays ads.
 */
public interface UserLaunchedPlaybackListener {
    /**
     * Takes no arguments; the call itself signals that the user launched playback.
     */
    void userLaunchedPlayback();
}
