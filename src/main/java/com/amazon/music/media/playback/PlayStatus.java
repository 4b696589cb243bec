package com.amazon.music.media.playback;

/**
 * The playing/paused status of the {@link PlaybackController}.
 *
 */
public enum PlayStatus {

    /** The underlying PlaybackProvider is rendering audio now. */
    RENDERING,

    /** The user (UI or other external code) initiated a pause or did not initiate a play. */
    USER_PAUSED,

    /**
     * The system (not user) initiated a pause, such as failure conditions, PlaybackProvider
     * connection or audio focus loss.
     */
    SYSTEM_PAUSED,

    /** Transient state where we're handing off playback from one system to another. */
    SWITCHING_PLAYERS,

    /** Loading streams or media (to prepare to send things to the player). */
    LOADING,

    /** Prepare is a promise made by the PlaybackProvider that it will play soon. */
    PREPARING,

    /** Seek is waiting. */
    SEEKING,

    /** Ran out of packets due to poor connection, not a PlaybackProvider buffer thing. */
    BUFFERING,

    /** No more media items to play. **/
    FINISHED;

    /**
     * @return true if the user expects playback but nothing is rendering yet.
     */
    public boolean isDelayed() {
        // Every status except the two paused ones and RENDERING counts as delayed: LOADING,
        // PREPARING, SEEKING, BUFFERING, SWITCHING_PLAYERS and also FINISHED.
        return (userExpectsPlayback() && this != RENDERING);
    }

    /**
     * @return true if the presentation timestamp of the media is changing.
     */
    public boolean isPositionChanging() {
        // Only RENDERING moves the position; BUFFERING and SEEKING keep it still even though
        // playback is expected.
        switch (this) {
            case RENDERING:
                return true;
            default:
                return false;
        }
    }

    /**
     * @return true if playback should be, or is, progressing.
     * Less restrictive than {@link #isDelayed}
     */
    public boolean shouldBePlaying() {
        // Gives the same answer as userExpectsPlayback; both are false only for USER_PAUSED and
        // SYSTEM_PAUSED.
        switch (this) {
            case USER_PAUSED:
            case SYSTEM_PAUSED:
                return false;
            default:
                return true;
        }
    }

    /**
     * @return whether the user expects playback to commence (or continue)
     * when the time is right.
     */
    public boolean userExpectsPlayback() {
        // FINISHED still counts as expecting playback, so isDelayed is true once the queue runs
        // out.
        return (this != USER_PAUSED && this != SYSTEM_PAUSED);
    }

    /**
     * @return whether the user was even interested in playback,
     * whether it occurs now (rendering) or in the future (loading).
     */
    public boolean willPlay() {
        // SYSTEM_PAUSED still returns true, because the user never chose to stop and playback may
        // resume by itself.
        return (this != USER_PAUSED);
    }
}
