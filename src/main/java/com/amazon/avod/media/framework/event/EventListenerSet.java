package com.amazon.avod.media.framework.event;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;

import java.util.Set;

/**
 * Holds listeners of type T; null listeners are rejected on add and remove.
 */
public abstract class EventListenerSet<T> {

    /**
     * A copy-on-write set lets callers iterate the listeners while others add or remove them, at
     * the cost of a copy on every change.
     */
    private final Set<T> mListeners = Sets.newCopyOnWriteArraySet();

    /**
     * Register a listener with this observer.
     *
     * @param listener The listener to register.
     */
    public void addListener(final T listener) {
        Preconditions.checkNotNull(listener);

        mListeners.add(listener);
    }

    /**
     * Unregisters all listeners with this observer.
     */
    public void clear() {
        mListeners.clear();
    }

    /**
     * Returns the number of listeners registered.
     */
    public int getListenerCount() {
        return mListeners.size();
    }

    /**
     * Returns the live set, not a copy; iteration sees a snapshot taken when it starts.
     */
    protected Set<T> getListeners() {
        return mListeners;
    }


    /**
     * Un-register a listener with this observer.
     *
     * @param listener The listener to un-register.
     */
    public void removeListener(final T listener) {
        Preconditions.checkNotNull(listener);
        mListeners.remove(listener);
    }
}
