package com.amazon.avod.media.framework.event;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * Dispatches events to handlers registered on its own EventBus and forwards them to other
 * EventDispatchers that have been registered with this class.
 *
 * Event dispatching is a combination of conventional EventBus posting and delegating that posting
 * to EventDispatchers that have been registered with this class.
 */
public abstract class EventDispatcher {
    /**
     * Guarded by {@link #mListeners} lock
     */
    private final Set<Object> mListeners = new HashSet<Object>();

    /**
     * Guarded by {@link #mEventDispatchers} lock
     */
    private final Set<EventDispatcher> mEventDispatchers = new HashSet<EventDispatcher>();

    private final EventBus mBus;

    protected EventDispatcher(final EventBus bus) {
        mBus = bus;
    }

    /**
     * Publish an event to attached listeners.
     * 
     * @param event The event to publish.
     */
    public void postEvent(final Object event) {
        // The bus is posted to only while at least one handler is registered, so events with no
        // local listener skip the bus entirely.
        synchronized (mListeners) {
            if (!mListeners.isEmpty()) {
                mBus.post(event);
            }
        }

        // Forwarding happens after local posting and while holding this dispatcher's delegate
        // lock; each delegate then takes its own locks, so a cycle of delegates would recurse
        // without end.
        synchronized (mEventDispatchers) {
            for (EventDispatcher eventDispatcher : mEventDispatchers) {
                eventDispatcher.postEvent(event);
            }
        }
    }

    /**
     * Registers a delegate EventDispatcher to which this EventDispatcher forwards posted events.
     *
     * @param eventDispatcher The event dispatcher to register with this event dispatcher.
     */
    public void registerEventBus(final EventDispatcher eventDispatcher) {
        Preconditions.checkNotNull(eventDispatcher, "eventDispatcher");

        synchronized (mEventDispatchers) {
            // Registering the same delegate twice is a no-op, so an event is forwarded to it once.
            if (mEventDispatchers.contains(eventDispatcher)) {
                return;
            }

            mEventDispatchers.add(eventDispatcher);
        }
    }

    /**
     * Registers the given handler with this event dispatcher.
     *
     * @param handler The handler to register.
     */
    public void registerEventBusHandler(final Object handler) {
        synchronized (mListeners) {
            // The set check keeps a handler from being registered on the bus twice, which would
            // make it receive each event twice.
            if (mListeners.contains(handler)) {
                return;
            }

            mListeners.add(handler);
            mBus.register(handler);
        }
    }

    /**
     * Shuts down this EventDispatcher, and releases all event bus handlers and delegate EventBuses.
     */
    public void shutdown() {
        synchronized (mListeners) {
            // Every tracked handler is unregistered from the bus before the set is cleared, so the
            // bus holds no handler after shutdown.
            for (Object listener : mListeners) {
                mBus.unregister(listener);
            }
            mListeners.clear();
        }

        synchronized (mEventDispatchers) {
            mEventDispatchers.clear();
        }
    }

    /**
     * Unregisters the given handler with this event dispatcher.
     *
     * @param handler The handler to unregister.
     */
    public void unregisterEventBusHandler(final Object handler) {
        synchronized (mListeners) {
            // Unknown handlers return early so the bus is never asked to unregister something it
            // does not hold.
            if (!mListeners.contains(handler)) {
                return;
            }

            mListeners.remove(handler);
            mBus.unregister(handler);
        }
    }
}
