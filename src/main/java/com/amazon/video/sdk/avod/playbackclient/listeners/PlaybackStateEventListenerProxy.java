/*
 * Relays playback state events to every listener that getListeners() of the SetListenerProxy base
 * returns: stop, pause, resume, seek start and end, start, and restart success. Each method loops
 * over that collection and calls the matching method synchronously with the same arguments, so one
 * registration with the playback session serves all the listeners.
 */
package com.amazon.video.sdk.avod.playbackclient.listeners;

import com.amazon.avod.listeners.SetListenerProxy;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackStateEventListener;

/**
 * Passes each playback state event on to every registered listener, on the calling thread.
 */
public class PlaybackStateEventListenerProxy extends SetListenerProxy<PlaybackStateEventListener>
        implements PlaybackStateEventListener {
    @Override
    public void onStop(final PlaybackEventContext context) {
        for (final PlaybackStateEventListener listener : getListeners()) {
            // If one listener throws, the loop ends and the remaining listeners miss the stop.
            listener.onStop(context);
        }
    }

    @Override
    public void onPause(final PlaybackEventContext context) {
        for (final PlaybackStateEventListener listener : getListeners()) {
            listener.onPause(context);
        }
    }

    @Override
    public void onResume(final PlaybackEventContext context) {
        for (final PlaybackStateEventListener listener : getListeners()) {
            listener.onResume(context);
        }
    }

    @Override
    public void onSeekStart(final TimeSpan positionAfterSeek, final PlaybackEventContext context) {
        for (final PlaybackStateEventListener listener : getListeners()) {
            // positionAfterSeek and context are passed on as the same references, not copies.
            listener.onSeekStart(positionAfterSeek, context);
        }
    }

    @Override
    public void onSeekEnd(final PlaybackEventContext context) {
        for (final PlaybackStateEventListener listener : getListeners()) {
            listener.onSeekEnd(context);
        }
    }

    @Override
    public void onStart(final PlaybackEventContext context) {
        for (final PlaybackStateEventListener listener : getListeners()) {
            listener.onStart(context);
        }
    }

    @Override
    public void onRestartSuccess() {
        for (final PlaybackStateEventListener listener : getListeners()) {
            // Unlike the other callbacks this one carries no context, so listeners get no event
            // details.
            listener.onRestartSuccess();
        }
    }
}
