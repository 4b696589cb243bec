package com.amazon.avod.qos.listeners;

import com.amazon.avod.media.framework.event.EventDispatcher;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * A QoS listener whose subscribed handlers listen on one event dispatcher from {@link #bind} until
 * {@link #release}.
 */
public abstract class QosEventListenerBase {
    /**
     * Guarded by this object's lock. It is null while unbound.
     */
    private EventDispatcher mDispatcher;

    /**
     * Registers this listener's handlers with {@code dispatcher}, leaving the dispatcher it was bound to before.
     */
    protected synchronized void bind(@Nonnull final EventDispatcher dispatcher) {
        Preconditions.checkNotNull(dispatcher, "dispatcher");
        // Binding again to the same dispatcher does nothing, so the handlers are never registered
        // twice with it.
        if (mDispatcher == dispatcher) {
            return;
        }
        // Unregisters from the previous dispatcher first, so the handlers never listen on two
        // dispatchers at once.
        release();
        dispatcher.registerEventBusHandler(this);
        mDispatcher = dispatcher;
    }

    /** Unregisters the handlers; does nothing when not bound. */
    public synchronized void release() {
        // Clearing the field makes a second release, or a release before any bind, a no-op.
        if (mDispatcher != null) {
            mDispatcher.unregisterEventBusHandler(this);
            mDispatcher = null;
        }
    }
}
