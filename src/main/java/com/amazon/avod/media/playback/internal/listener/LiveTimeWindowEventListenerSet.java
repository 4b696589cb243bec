/*
 * Relays a restricted live time window, given in milliseconds, to every registered
 * LiveTimeWindowEventListener. It locks the inherited listener set and calls each member in turn
 * on the caller's thread.
 */
package com.amazon.avod.media.playback.internal.listener;

import com.amazon.avod.media.framework.event.EventListenerSet;
import com.amazon.avod.playback.LiveTimeWindowEventListener;

import java.util.Set;

/**
 * {@link LiveTimeWindowEventListener} aggregation that propagates a
 * notification of time window restriction.
 */
public class LiveTimeWindowEventListenerSet extends EventListenerSet<LiveTimeWindowEventListener>
        implements LiveTimeWindowEventListener {

    @Override
    public void onTimeWindowRestricted(final long restrictedWindowMillis) {
        final Set<LiveTimeWindowEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final LiveTimeWindowEventListener listener : listeners) {
                // The same long value reaches each listener unchanged; with an empty set the call
                // does nothing.
                listener.onTimeWindowRestricted(restrictedWindowMillis);
            }
        }
    }
}
