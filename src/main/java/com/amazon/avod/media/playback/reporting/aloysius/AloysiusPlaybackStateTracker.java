/*
 * Tracks the player's playback state with a fixed transition table that the static block fills
 * once at class load. trigger looks up the current state and an action, moves to the new state if
 * the table has one, and tells the caller whether the player is heading to the ad player or the
 * main player. If the table has no transition for the pair, the state stays the same and trigger
 * returns null. getInstance returns a shared tracker, and the package-private constructor also
 * allows separate instances.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.util.DLog;
import com.google.common.collect.ArrayTable;
import com.google.common.collect.Table;

import java.util.Arrays;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;

public class AloysiusPlaybackStateTracker {

    /**
     * Rows are all PlaybackState values and columns are all ActionType values. Cells that
     * addTransition never sets read as null.
     */
    private static final Table<PlaybackState, ActionType, PlaybackState> mTransitionTable =
            ArrayTable.create(Arrays.asList(PlaybackState.values()), Arrays.asList(ActionType.values()));

    private static final AloysiusPlaybackStateTracker mInstance = new AloysiusPlaybackStateTracker();

    /**
     * Each tracker starts Uninitialized and returns there on MainStop from any other state.
     */
    private PlaybackState mPlayerCurrentState = PlaybackState.Uninitialized;

    public enum PlaybackState {
        Uninitialized, AdPlaying, AdPaused, MainPlaying, MainPaused, PlayerOpen,
    }

    public enum ActionType {
        /**
         * AdExit has no entry in the table, so trigger(AdExit) returns null in every state.
         */
        AdBegin, AdExit, AdPause, AdResume, MainStart, MainResume, MainPause, MainStop, IntentOfPlay,
    }

    /**
     * Only AdPlaying and AdPaused map to AdPlayer; every other state maps to MainPlayer.
     */
    public enum TransitioningTo {
        AdPlayer, MainPlayer
    }

    AloysiusPlaybackStateTracker() { }

    static {
        // Uninitialized state transitions
        addTransition(PlaybackState.Uninitialized, ActionType.MainStart, PlaybackState.MainPlaying);
        addTransition(PlaybackState.Uninitialized, ActionType.AdBegin, PlaybackState.AdPlaying);
        // IntentOfPlay has a transition only from Uninitialized, so it is ignored once playback
        // has begun.
        addTransition(PlaybackState.Uninitialized, ActionType.IntentOfPlay, PlaybackState.PlayerOpen);

        // PlayerOpen State Transitions
        addTransition(PlaybackState.PlayerOpen, ActionType.MainStart, PlaybackState.MainPlaying);
        addTransition(PlaybackState.PlayerOpen, ActionType.AdBegin, PlaybackState.AdPlaying);

        // AdPlaying State Transitions
        addTransition(PlaybackState.AdPlaying, ActionType.MainResume, PlaybackState.MainPlaying);
        addTransition(PlaybackState.AdPlaying, ActionType.MainStart, PlaybackState.MainPlaying);
        addTransition(PlaybackState.AdPlaying, ActionType.AdPause, PlaybackState.AdPaused);

        // AdPaused State Transitions
        addTransition(PlaybackState.AdPaused, ActionType.AdResume, PlaybackState.AdPlaying);
        addTransition(PlaybackState.AdPaused, ActionType.MainResume, PlaybackState.MainPlaying);
        addTransition(PlaybackState.AdPaused, ActionType.MainStart, PlaybackState.MainPlaying);

        // MainPlaying State Transitions
        addTransition(PlaybackState.MainPlaying, ActionType.AdBegin, PlaybackState.AdPlaying);
        addTransition(PlaybackState.MainPlaying, ActionType.MainPause, PlaybackState.MainPaused);

        // MainPaused State Transitions
        addTransition(PlaybackState.MainPaused, ActionType.MainResume, PlaybackState.MainPlaying);
        addTransition(PlaybackState.MainPaused, ActionType.AdBegin, PlaybackState.AdPlaying);
        // Resuming an ad while the main content is paused goes straight to AdPlaying.
        addTransition(PlaybackState.MainPaused, ActionType.AdResume, PlaybackState.AdPlaying);
        addTransition(PlaybackState.MainPaused, ActionType.MainStart, PlaybackState.MainPlaying);

        //All States
        for (final PlaybackState state : PlaybackState.values()) {
            // If "state" is Uninitialized, we shouldn't transition from Uninitialized to Uninitialized
            if (state != PlaybackState.Uninitialized) {
                // MainStop resets every state except Uninitialized, where it has no entry, so
                // trigger returns null.
                addTransition(state, ActionType.MainStop, PlaybackState.Uninitialized);
            }
        }
    }

    /**
     * Each argument must be non-null. Writes take the table's lock, the same lock the reads in
     * getNextState take.
     */
    private static void addTransition(final PlaybackState originalState, final ActionType actionType, final PlaybackState newState) {
        checkNotNull(originalState, "originalState");
        checkNotNull(actionType, "actionType");
        checkNotNull(newState, "newState");

        synchronized (mTransitionTable) {
            mTransitionTable.put(originalState, actionType, newState);
        }
    }

    public static AloysiusPlaybackStateTracker getInstance() {
        return mInstance;
    }

    @SuppressWarnings("PMD.ProhibitPublicStaticMethods")
    static PlaybackState getNextState(@Nonnull final PlaybackState state, @Nonnull  final AloysiusPlaybackStateTracker.ActionType actionType) {
        checkNotNull(state, "state");
        checkNotNull(actionType, "actionType");

        final PlaybackState newState;

        synchronized (mTransitionTable) {
            if (mTransitionTable.contains(state, actionType)) {
                newState = mTransitionTable.get(state, actionType);
            } else {
                DLog.warnf("In state: %s missing action for: %s", state, actionType);
                return null;
            }
        }

        return newState;
    }

    public PlaybackState getPlayerCurrentState() {
        return mPlayerCurrentState;
    }

    /**
     * Triggers the state tracker with the given action type
     *
     * @param actionType action to trigger the tracker
     * @return the player type the player is moving to, or null if no transition exists
     *         for the action in the current state
     */
    public TransitioningTo trigger(@Nonnull final ActionType actionType) {
        checkNotNull(actionType, "actionType");
        // For example, from MainPlaying the action MainPause gives MainPaused and returns
        // MainPlayer. From Uninitialized, AdBegin gives AdPlaying and returns AdPlayer.
        final PlaybackState newState = AloysiusPlaybackStateTracker.getNextState(mPlayerCurrentState, actionType);
        DLog.devf("current state = %s action = %s, new state = %s", mPlayerCurrentState.toString(), actionType.toString(), String.valueOf(newState));

        // Newstate is null if newState is not present into the mTransitionTable
        if (newState != null) {
            mPlayerCurrentState = newState;
            // PlayerOpen also returns MainPlayer: Uninitialized with IntentOfPlay moves to
            // PlayerOpen and reports MainPlayer.
            return (mPlayerCurrentState == PlaybackState.AdPlaying || mPlayerCurrentState == PlaybackState.AdPaused) ? TransitioningTo.AdPlayer : TransitioningTo.MainPlayer;
        } else {
            // The current state is left unchanged when no transition exists.
            return null;
        }
    }
}
