/*
 * Passes a changed epoch time, in milliseconds, to every registered PlaybackTimeDataEventListener,
 * locking the inherited listener set while each listener is called on the caller's thread.
 */
package com.amazon.avod.media.playback.internal.listener;

import com.amazon.avod.media.framework.event.EventListenerSet;
import com.amazon.avod.playback.PlaybackTimeDataEventListener;

import java.util.Set;

/**
 * Thread-safe {@link PlaybackTimeDataEventListener} event proxy that propagates notification
 * when Time data changes.
 */
public class PlaybackTimeDataChangeEventListenerSet extends EventListenerSet<PlaybackTimeDataEventListener>
                                            implements PlaybackTimeDataEventListener {

    @Override
    public void onTimeDataChange(long epochDateTimeInMillis) {
        final Set<PlaybackTimeDataEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackTimeDataEventListener listener : listeners) {
                // The long value is forwarded as given; with an empty set the call returns without
                // effect.
                listener.onTimeDataChange(epochDateTimeInMillis);
            }
        }

    }

}
