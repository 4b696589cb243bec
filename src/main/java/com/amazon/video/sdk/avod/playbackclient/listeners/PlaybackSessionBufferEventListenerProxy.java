/*
 * Relays buffering start, progress and end to every listener returned by getListeners() of the
 * SetListenerProxy base. The calls run synchronously on the caller's thread with unchanged
 * arguments, so a start, any progress updates and the end reach the listeners in the order the
 * producer raises them.
 */
package com.amazon.video.sdk.avod.playbackclient.listeners;

import com.amazon.avod.listeners.SetListenerProxy;
import com.amazon.avod.playback.BufferingAnalysis;
import com.amazon.avod.playback.PlaybackBufferEventType;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackSessionBufferEventListener;

/**
 * Passes each buffer event on to every registered listener, on the calling thread.
 */
public class PlaybackSessionBufferEventListenerProxy extends SetListenerProxy<PlaybackSessionBufferEventListener>
        implements PlaybackSessionBufferEventListener {
    @Override
    public void onBufferStart(final PlaybackBufferEventType eventType, final PlaybackEventContext context,
                              final BufferingAnalysis bufferingAnalysis) {
        for (final PlaybackSessionBufferEventListener listener : getListeners()) {
            listener.onBufferStart(eventType, context, bufferingAnalysis);
        }
    }

    @Override
    public void onBufferProgress(final float percentBuffered) {
        // percentBuffered is passed through as given, with no range check or rounding here.
        for (final PlaybackSessionBufferEventListener listener : getListeners()) {
            listener.onBufferProgress(percentBuffered);
        }
    }

    @Override
    public void onBufferEnd(final PlaybackBufferEventType eventType, final PlaybackEventContext context) {
        // An exception from any listener escapes to the producer and skips the remaining
        // listeners.
        for (final PlaybackSessionBufferEventListener listener : getListeners()) {
            listener.onBufferEnd(eventType, context);
        }
    }
}
