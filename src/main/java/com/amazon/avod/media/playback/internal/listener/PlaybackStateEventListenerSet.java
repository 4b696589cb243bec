/*
 * Relays playback state transitions (start, pause, resume, stop, seek start, seek end and restart
 * success) to every registered PlaybackStateEventListener. All seven methods share one shape:
 * fetch the inherited listener set, synchronize on it, and call the same-named method on each
 * listener, passing the caller's context and, for seek start, its target position. Because
 * dispatch is synchronous, the caller does not return until every listener has handled the event.
 */
package com.amazon.avod.media.playback.internal.listener;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.event.EventListenerSet;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackStateEventListener;

import java.util.Set;

/**
 * Thread-safe {@link PlaybackStateEventListener} event proxy that propagates notification of
 * a playback event.
 */
public class PlaybackStateEventListenerSet extends EventListenerSet<PlaybackStateEventListener>
                                            implements PlaybackStateEventListener {

    @Override
    public void onPause(final PlaybackEventContext context) {
        final Set<PlaybackStateEventListener> listeners = getListeners();
        // Locking the set for the entire loop blocks other code that synchronizes on it until all
        // listeners finish, so a slow listener delays both the caller and anything waiting on the
        // lock.
        synchronized (listeners) {
            for (final PlaybackStateEventListener listener : listeners) {
                listener.onPause(context);
            }
        }
    }

    @Override
    public void onRestartSuccess() {
        final Set<PlaybackStateEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackStateEventListener listener : listeners) {
                // This is the only callback here without a context argument, so nothing but the
                // call itself reaches listeners.
                listener.onRestartSuccess();
            }
        }
    }

    @Override
    public void onResume(final PlaybackEventContext context) {
        final Set<PlaybackStateEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackStateEventListener listener : listeners) {
                listener.onResume(context);
            }
        }
    }

    @Override
    public void onSeekEnd(final PlaybackEventContext context) {
        final Set<PlaybackStateEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackStateEventListener listener : listeners) {
                listener.onSeekEnd(context);
            }
        }
    }

    @Override
    public void onSeekStart(final TimeSpan targetPosition, final PlaybackEventContext context) {
        final Set<PlaybackStateEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackStateEventListener listener : listeners) {
                // The target position and context are shared references handed to each listener in
                // iteration order.
                listener.onSeekStart(targetPosition, context);
            }
        }
    }

    @Override
    public void onStart(final PlaybackEventContext context) {
        final Set<PlaybackStateEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackStateEventListener listener : listeners) {
                listener.onStart(context);
            }
        }
    }

    @Override
    public void onStop(final PlaybackEventContext context) {
        final Set<PlaybackStateEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackStateEventListener listener : listeners) {
                // An exception from one listener ends the loop, leaving later listeners without
                // the stop event.
                listener.onStop(context);
            }
        }
    }

}
