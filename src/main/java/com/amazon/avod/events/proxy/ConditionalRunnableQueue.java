package com.amazon.avod.events.proxy;

import com.google.common.collect.Lists;

import java.util.Queue;

/**
 * Executes a queue of runnables if and when a side-condition is made present.
 * While the condition is not met, the queue will continue to add runnables.
 */
public class ConditionalRunnableQueue {
    private boolean mIsConditionMet;
    private boolean mIsShutDown;
    private final Queue<Runnable> mActions;
    
    public ConditionalRunnableQueue() {
        mIsConditionMet = false;
        mIsShutDown = false;
        mActions = Lists.newLinkedList();
    }

    /** Adds an action to the list, running it immediately or enqueueing it depending on whether or not
     *  the side-condition has been set yet.
     */
    public void addAction(final Runnable action) {
        // All state is guarded by the queue's own monitor, so an action added concurrently with
        // setConditionMet either joins the drain or runs after it, never skipped.
        synchronized(mActions) {
            if (mIsShutDown) {
                return;
            }
            if (mIsConditionMet) {
                // Runs on the caller's thread while holding the lock, so a long action blocks
                // other adders.
                action.run();
            } else {
                // Actions added after shutdown are dropped silently rather than queued.
                mActions.add(action);
            }
        }
    }

    /** Releases all actions enqueued waiting on this side-condition to be met. */
    public void setConditionMet() {
        synchronized(mActions) {
            if (mIsConditionMet || mIsShutDown) {
                return;
            }
            mIsConditionMet = true;
            // Drains in insertion order; later calls see mIsConditionMet already true and run
            // directly.
            while (!mActions.isEmpty()) {
                mActions.poll().run();
            }
        }
    }
}
