package com.amazon.avod.listeners;

import com.google.common.base.Preconditions;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Provides an interface for notification to listeners that implements no logic to notify listeners.
 * The implementor must decide how to iterate among the collection of listeners and notify them.
 * Note: the order of notification is implementation dependent since the listeners are stored in a set.
 *
 * @param <T> The type of the listener
 */
public abstract class SetListenerProxy<T> {

    /**
     * CopyOnWriteArraySet lets subclasses iterate while listeners are added or removed from other
     * threads, with no lock and no ConcurrentModificationException; each add or remove copies the
     * whole set, and adding the same listener twice keeps one entry.
     */
    private final Set<T> mListeners = new CopyOnWriteArraySet<>();

    public void addListener(final T listener) {
        Preconditions.checkNotNull(listener);
        mListeners.add(listener);
    }

    public void removeListener(final T listener) {
        Preconditions.checkNotNull(listener);
        mListeners.remove(listener);
    }

    /**
     * Removes all listeners.
     */
    public void clear() {
        mListeners.clear();
    }

    public int getListenerCount() {
        return mListeners.size();
    }

    /**
     * This returns the live set itself, so removals through it affect registration.
     */
    protected Set<T> getListeners() {
        return mListeners;
    }
}
