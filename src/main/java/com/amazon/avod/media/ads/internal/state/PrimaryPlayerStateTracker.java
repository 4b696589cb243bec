package com.amazon.avod.media.ads.internal.state;

public class PrimaryPlayerStateTracker {
    /**
     * keeps track of the session states. Note: The states here is for player session . for eg, starting the primary content
     * state and restarting the primary content state is considered as only one state:started state
     *
     */
    public enum PlayerState {
        UNINITIALIZED,
        STARTED,
        RESTARTING,
        STOP_WHILE_RESTARTING,
        STOPPED
    }

    /**
     * keeps track of the options available for starting or stopping player sessions
     *
     */
    public enum PlayerStateTransitions {
        STARTING,
        RESTARTING,
        STOPPING
    }

    /**
     * Starts at UNINITIALIZED and changes only inside the synchronized isSessionTransition.
     */
    private PlayerState mPlayerCurrentState;

    public PrimaryPlayerStateTracker() {
        mPlayerCurrentState = PlayerState.UNINITIALIZED;
    }

    public PlayerState getPlayerCurrentState() {
        return mPlayerCurrentState;
    }

    /**
     * determines if the state of the primary player has transitioned enough to enter a new session,
     * updating the tracked state along the way.
     *
     * @param playerStateTransitions the requested transition
     * @return {@code true} if a new player session is initiated
     *         {@code false} if a new session is not considered yet
     */
    public synchronized boolean isSessionTransition(final PlayerStateTransitions playerStateTransitions) {

            switch (mPlayerCurrentState) {
            case UNINITIALIZED:
                switch (playerStateTransitions) {
                case STARTING:
                    mPlayerCurrentState = PlayerState.STARTED;
                    //the initial start is considered a new session
                    return true;
                case STOPPING:
                case RESTARTING:
                    //these transitions are invalid  for initial start
                    return false;
                default:
                    return false;
                }
            case STARTED:
                switch (playerStateTransitions) {
                case STARTING:
                    //once the player state has started superfluous starting requests are not considered
                    return false;
                case STOPPING:
                    mPlayerCurrentState = PlayerState.STOPPED;
                    return true;
                case RESTARTING:
                    // A restart is only recorded; whether a new session begins depends on the next
                    // request.
                    mPlayerCurrentState = PlayerState.RESTARTING;
                    return false;
                default:
                    return false;
                }
            case RESTARTING:
                switch (playerStateTransitions) {
                case STARTING:
                    // starting while restarting continues the current session
                    mPlayerCurrentState = PlayerState.STARTED;
                    return false;
                case STOPPING:
                    // A stop during a restart is held back, because a following start still counts
                    // as a fresh session.
                    mPlayerCurrentState = PlayerState.STOP_WHILE_RESTARTING;
                    return false;
                case RESTARTING:
                    //once the player state is restarting superfluous restarting requests are not considered
                    return false;

                default:
                    return false;
                }
            case STOP_WHILE_RESTARTING:
                switch (playerStateTransitions) {
                case STARTING:
                    //if stop was previously issued while restarting but this points to a fresh start
                    mPlayerCurrentState = PlayerState.STARTED;
                    return true;
                case STOPPING:
                    //if stop was previously issued while restarting and since the player is not starting up , this is considered to be a new session
                    mPlayerCurrentState = PlayerState.STOPPED;
                    return true;
                default:
                    return false;
                }
            default:
                return false;
            }
    }
}
