package com.amazon.avod.media.playback.state;

/**
 * States every player goes through.
 */
public enum StandardPlayerStateType implements PlayerStateType {
    /**
     * Ad-enabled players keep their states in their own PlayerStateType enum, not here.
     */
    UNINITIALIZED,
    PREPARING,
    PREPARED,
    PLAYING,
    SEEKING,
    COMPLETED,
    ERROR
}
