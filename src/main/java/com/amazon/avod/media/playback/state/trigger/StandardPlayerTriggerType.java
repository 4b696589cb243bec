package com.amazon.avod.media.playback.state.trigger;

/**
 * Triggers every player state machine understands.
 */
public enum StandardPlayerTriggerType implements PlayerTriggerType {
    PREPARE,
    PREPARED,
    PLAY,
    PAUSE,
    /**
     * The only constant without a shared instance in PlayerTriggers.
     */
    SEEK,
    COMPLETED,
    ERROR,
    SHUTDOWN
}
