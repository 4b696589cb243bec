package com.amazon.avod.playback.player.actions;

/**
 * Kinds of {@link Action} the playback state machine handles.
 */
public enum ActionType {
    /**
     * Each Action subclass returns exactly one of these from getActionType.
     */
    Initialize,
    LaunchPlayback,
    InitialLoad,
    Play,
    Pause,
    Seek,
    Buffer,
    Shutdown
}
