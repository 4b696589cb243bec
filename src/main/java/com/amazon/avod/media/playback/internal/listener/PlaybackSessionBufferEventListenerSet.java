/*
 * Fans out buffering start, progress and end notifications to every registered
 * PlaybackSessionBufferEventListener. Every method follows one pattern: take the inherited set,
 * lock it for the loop, and invoke the matching callback on each listener synchronously with the
 * same arguments.
 */
package com.amazon.avod.media.playback.internal.listener;

import com.amazon.avod.media.framework.event.EventListenerSet;
import com.amazon.avod.playback.BufferingAnalysis;
import com.amazon.avod.playback.PlaybackBufferEventType;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackSessionBufferEventListener;

import java.util.Set;

/**
 * Thread-safe {@link PlaybackSessionBufferEventListener} event proxy that propagates notification
 * of a playback session event.
 */
public class PlaybackSessionBufferEventListenerSet extends EventListenerSet<PlaybackSessionBufferEventListener>
                                           implements PlaybackSessionBufferEventListener {

    @Override
    public void onBufferEnd(
            final PlaybackBufferEventType eventType,
            final PlaybackEventContext context) {

        final Set<PlaybackSessionBufferEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackSessionBufferEventListener listener : listeners) {
                // Start and end dispatches take the lock separately, so another thread locking the
                // set can run between a start and its matching end.
                listener.onBufferEnd(eventType, context);
            }
        }
    }

    @Override
    @Deprecated
    public void onBufferProgress(final float percentBuffered) {
        final Set<PlaybackSessionBufferEventListener> listeners = getListeners();
        // Although deprecated, this callback is still dispatched; the percentage float is
        // forwarded unchanged with no clamping.
        synchronized (listeners) {
            for (final PlaybackSessionBufferEventListener listener : listeners) {
                listener.onBufferProgress(percentBuffered);
            }
        }
    }

    @Override
    public void onBufferStart(
            final PlaybackBufferEventType eventType,
            final PlaybackEventContext context,
            final BufferingAnalysis bufferingAnalysis) {

        final Set<PlaybackSessionBufferEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackSessionBufferEventListener listener : listeners) {
                // The buffering analysis object travels with the event type and context as one
                // shared reference to each listener; with no listeners nothing happens.
                listener.onBufferStart(eventType, context, bufferingAnalysis);
            }
        }
    }

}
