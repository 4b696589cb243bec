package com.amazon.avod.playback.player;

import com.amazon.avod.playback.player.actions.Action;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * A queue of pending playback actions.
 */
public class PlaybackActionQueue {
    private final BlockingDeque<Action> mActionsQueue = new LinkedBlockingDeque<>();

    /**
     * Adds an action to the tail of the queue.
     * @param newAction The new action to enqueue (mustn't be null).
     */
    public void enqueueAction(final Action newAction) {
        Preconditions.checkNotNull(newAction, "newAction");

        DLog.logf("Enqueue action: %s", newAction.getActionType());

        mActionsQueue.add(newAction);
    }

    /**
     * Adds an action to the head of the queue.
     * @param newAction The new action to enqueue at the head (mustn't be null).
     */
    public void enqueueActionToHead(final Action newAction) {
        Preconditions.checkNotNull(newAction, "newAction");

        DLog.logf("Enqueue action to the head: %s", newAction.getActionType());

        mActionsQueue.addFirst(newAction);
    }

    /**
     * Gets the next available action form the queue without blocking.
     * @return The next available action or <c>null</c> when none are available.
     */
    public Action getNextAction() {
        Action action = mActionsQueue.poll(); //non-blocking

        // Runs of adjacent actions of the same type collapse to the last one in the run. For
        // example, with SEEK, SEEK, PLAY queued, the first call returns the second SEEK and leaves
        // PLAY queued.
        while (action != null) { //will act similar to conflation (i.e. only execute most recent)
            Action nextAction = mActionsQueue.peek(); //non-blocking

            if (nextAction == null) {
                break;
            }

            // Only the action right behind is compared, so same-type actions separated by another
            // type are all kept.
            if (nextAction.getActionType() != action.getActionType()) {
                break;
            }
            
            DLog.logf("Skipping action due to duplication: %s", action.getActionType());
            action = mActionsQueue.poll(); //non-blocking
        }
        
        return action;
    }
    
    /**
     * Blocks the calling thread until the next action is available in the queue.
     * The action taken from the queue is put back at its head.
     */
    public void waitForNextAction() {
        Action action;

        try {            
            // takeFirst blocks until an action exists. Putting it straight back at the head leaves
            // the queue as it was, so the next getNextAction() still sees it.
            action = mActionsQueue.takeFirst(); //blocking
            mActionsQueue.addFirst(action); //now we can proceed
        } catch(final InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException cleared, so callers
            // can still detect the interruption.
            Thread.currentThread().interrupt();
            DLog.exceptionf(e, "Interrupted while waiting for the next action");
        }
    }
}
