/*
 * Holds the table of which playback action moves the player from one state to the next. The table
 * is filled once in the static block and read through getNextState. Every cell in the grid of all
 * states and all actions starts empty, so any pair not added here has no transition. Reads and
 * writes lock on the table itself, so addTransition can add entries while lookups are running.
 */
package com.amazon.avod.playback.player;

import com.amazon.avod.playback.player.actions.ActionType;
import com.amazon.avod.playback.player.states.PlaybackState;
import com.amazon.avod.util.DLog;
import com.google.common.collect.ArrayTable;
import com.google.common.collect.Table;

import java.util.Arrays;

/**
 * This class represent state transition table for {@link PlaybackStateMachine}
 */
public class PlaybackStateTransitionTable {
  /**
   * ArrayTable fixes its row and column keys when it is created. Listing every enum value lets any
   * state and action pair be stored, and cells that are never set read back as null.
   */
  private static final Table<PlaybackState, ActionType, PlaybackState> mTransitionTable = ArrayTable.create(
      Arrays.asList(PlaybackState.values()), 
      Arrays.asList(ActionType.values()));
  
  static {
    // @formatter:off
    addTransition(PlaybackState.Uninitialized,  ActionType.Initialize,    PlaybackState.Initializing);
    addTransition(PlaybackState.Initializing,   ActionType.InitialLoad,   PlaybackState.Loading);
    addTransition(PlaybackState.Loading,        ActionType.LaunchPlayback,PlaybackState.Launching);
    addTransition(PlaybackState.Launching,      ActionType.Play,          PlaybackState.Playing);
    addTransition(PlaybackState.Buffering,      ActionType.Play,          PlaybackState.Playing);
    addTransition(PlaybackState.Buffering,      ActionType.Seek,          PlaybackState.Seeking);
    addTransition(PlaybackState.Buffering,      ActionType.Pause,         PlaybackState.Paused);
    addTransition(PlaybackState.Paused,         ActionType.Play,          PlaybackState.Playing);
    addTransition(PlaybackState.Paused,         ActionType.Seek,          PlaybackState.Seeking);
    addTransition(PlaybackState.Playing,        ActionType.Buffer,        PlaybackState.Buffering);
    addTransition(PlaybackState.Playing,        ActionType.Pause,         PlaybackState.Paused);
    addTransition(PlaybackState.Playing,        ActionType.Seek,          PlaybackState.Seeking);
    // The Shutdown loop below writes this same cell again with the same target, so the repeat
    // changes nothing.
    addTransition(PlaybackState.Playing,        ActionType.Shutdown,      PlaybackState.Shutdown);
    addTransition(PlaybackState.Seeking,        ActionType.Pause,         PlaybackState.Paused);
    addTransition(PlaybackState.Seeking,        ActionType.Play,          PlaybackState.Playing);
    addTransition(PlaybackState.Seeking,        ActionType.Seek,          PlaybackState.Seeking);

    // Shut down action must be accepted in all states except the shutdown state itself.
    for (PlaybackState knownState : PlaybackState.values()) {
      // Shutdown gets no outgoing entry, so a second Shutdown, or any action after it, looks up
      // null.
      if (knownState != PlaybackState.Shutdown) {
        addTransition(knownState, ActionType.Shutdown, PlaybackState.Shutdown);
      }
    }
    // @formatter:on
  }
  
  /**
     * Add transition to the table.
     * @param fromState
     * @param actionType
     * @param toState
     */
    public static void addTransition(PlaybackState fromState, ActionType actionType, PlaybackState toState) {
        synchronized (mTransitionTable) {
            // put overwrites an existing cell, so a later call for the same pair replaces its
            // target.
            mTransitionTable.put(fromState, actionType, toState);
        }
    }

    /**
     * Return next state if transition exists, otherwise NULL
     * @param currentState
     * @param actionType
     * @return
     */
    public static PlaybackState getNextState(PlaybackState currentState, ActionType actionType) {
        synchronized (mTransitionTable) {
            // Example: Playing with Pause yields Paused. Paused with Buffer has no cell, so a
            // warning is logged and null is returned, and callers must treat null as a rejected
            // action.
            if (mTransitionTable.get(currentState, actionType) == null) {
                DLog.warnf("In state: %s missing action for: %s", currentState, actionType);
                return null;
            }
            return mTransitionTable.get(currentState, actionType);
        }
    }
}
