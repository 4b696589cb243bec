package com.amazon.avod.media.playback.internal;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holds the {@link GenericVideoPlayerState} of a player and tells a listener about each change.
 */
public class GenericVideoPlayerStateTracker {
    /**
     * Told about each change of state.
     */
    public interface StateChangeListener {
        void onStateChange(GenericVideoPlayerState prevState, GenericVideoPlayerState currState);
    }

    /**
     * Passes state changes to a listener on an executor, so the listener never runs on the player's thread.
     */
    public static class AsynchronousStateChangeListenerDelegate implements StateChangeListener {
        private final ExecutorService mExecutor;
        private final StateChangeListener mDelegate;

        public AsynchronousStateChangeListenerDelegate(@Nonnull final ExecutorService executor,
                @Nonnull final StateChangeListener delegate) {
            mExecutor = Preconditions.checkNotNull(executor, "executor");
            mDelegate = Preconditions.checkNotNull(delegate, "delegate");
        }

        @Override
        public void onStateChange(final GenericVideoPlayerState prevState, final GenericVideoPlayerState currState) {
            // The states are captured now, so by the time the delegate runs, getState may already
            // return a later state.
            mExecutor.execute(() -> mDelegate.onStateChange(prevState, currState));
        }
    }

    private GenericVideoPlayerState mState = GenericVideoPlayerState.IDLE;
    private StateChangeListener mListener;

    public synchronized GenericVideoPlayerState getState() {
        return mState;
    }

    /** Sets the listener told about later changes (null for none). */
    public synchronized void setListener(@Nullable final StateChangeListener listener) {
        mListener = listener;
    }

    /** Moves to {@code newState}, telling the listener when the state actually changes. */
    public void changeState(@Nonnull final GenericVideoPlayerState newState) {
        Preconditions.checkNotNull(newState, "newState");
        final GenericVideoPlayerState prevState;
        final StateChangeListener listener;
        // State is read and written under the lock, but the listener is called after the lock is
        // released, so a listener may call getState or changeState without blocking on this
        // tracker. Two changes racing on different threads can reach the listener in either order.
        synchronized (this) {
            prevState = mState;
            // Setting the current state again is a no-op: nothing is logged and the listener is
            // not called.
            if (prevState == newState) {
                return;
            }
            mState = newState;
            // The listener is taken under the lock, so a change that got past it before
            // setListener(null) still goes to the old listener.
            listener = mListener;
        }
        DLog.devf("Player state %s -> %s", prevState, newState);
        if (listener != null) {
            listener.onStateChange(prevState, newState);
        }
    }
}
