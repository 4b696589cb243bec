package com.amazon.avod.media.playback.internal.listener;

import com.amazon.avod.media.framework.event.EventListenerSet;
import com.amazon.avod.playback.LiveEventStateListener;

import java.util.Set;

/**
 * {@link LiveEventStateListener} aggregation that propagates a notification of the end of a live event.
 */
public class LiveEventStateListenerSet extends EventListenerSet<LiveEventStateListener> implements LiveEventStateListener {

    @Override
    public void onEventEnd() {
        final Set<LiveEventStateListener> listeners = getListeners();
        // Locking the set blocks concurrent registration changes while the end-of-event notice is
        // delivered.
        synchronized (listeners) {
            // If a listener throws, the loop stops and later listeners miss the event.
            for (final LiveEventStateListener listener : listeners) {
                listener.onEventEnd();
            }
        }
    }

}
