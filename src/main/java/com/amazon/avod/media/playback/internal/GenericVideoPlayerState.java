package com.amazon.avod.media.playback.internal;

/**
 * The states of a simple video player (the Android media player and the image player).
 */
public enum GenericVideoPlayerState {
    /** Not set up yet (the state image players start in). */
    UNINITIALIZED,
    /** Created; nothing loaded yet. */
    IDLE,
    PREPARING,
    PREPARED,
    PLAYING,
    PAUSED,
    BUFFERING,
    /** Paused by the viewer while buffering; playing resumes when buffering ends only if asked to. */
    PAUSED_DURING_BUFFERING,
    SEEKING,
    COMPLETED,
    ERRORED,
    TERMINATED;

    /**
     * @return whether the player holds loaded media whose position and duration can be asked for (not while
     *         seeking, when the target position is the one to report).
     */
    public boolean isPlayback() {
        switch (this) {
            case PREPARED:
            case PLAYING:
            case PAUSED:
            case BUFFERING:
            case PAUSED_DURING_BUFFERING:
            case COMPLETED:
                return true;
            // UNINITIALIZED, IDLE, PREPARING, SEEKING, ERRORED and TERMINATED; a new state lands
            // here unless it is listed above.
            default:
                return false;
        }
    }

    /** @return whether the player has not finished preparing yet. */
    public boolean isPrePlayback() {
        // PREPARED already counts as playback, and ERRORED, TERMINATED and SEEKING are neither
        // pre-playback nor playback.
        return this == UNINITIALIZED || this == IDLE || this == PREPARING;
    }
}
