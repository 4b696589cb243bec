package com.amazon.avod.connectivity;

import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.annotation.Nullable;

/**
 * A {@link ConnectivityChangeListener} that the {@link NetworkConnectionManager} hands the executor it posts
 * connection events on when the listener registers.
 */
public abstract class ConnectionChangeListener implements ConnectivityChangeListener {
    /**
     * Guarded by this object's lock. It is set at most once and never cleared.
     */
    private ExecutorService mEventExecutor;

    /**
     * Called on every registration; the executor given first is kept, so registering again changes nothing.
     */
    public synchronized void initialize(final ExecutorService executor) {
        // Only the first call checks the executor. A null there throws and leaves the field unset.
        // Once it is set, later arguments, even null, are ignored.
        if (mEventExecutor == null) {
            mEventExecutor = Preconditions.checkNotNull(executor, "executor");
        }
    }

    /** @return the executor connection events are posted on, or null before the first registration. */
    @Nullable
    protected synchronized ExecutorService getEventExecutor() {
        return mEventExecutor;
    }
}
