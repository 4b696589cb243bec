package com.amazon.avod.playback.player.states;

/**
 * States of the playback state machine, in the order a playback goes through them.
 */
public enum PlaybackState {
    /**
     * The state the engine starts in; see UninitializedState.
     */
    Uninitialized,
    Initializing,
    Launching,
    Loading,
    Playing,
    Paused,
    Buffering,
    Seeking,
    Error,
    Shutdown
}
