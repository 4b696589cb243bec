/*
 * Relays the core playback lifecycle (prepared, started, completion, error and terminated) to
 * every registered PlaybackEventListener. Each method reads the inherited set, holds its monitor
 * while looping, and calls the matching method on every listener with the caller's arguments
 * untouched.
 */
package com.amazon.avod.media.playback.internal.listener;

import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.framework.event.EventListenerSet;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.playback.PlaybackEventListener;

import java.util.Set;

/**
 * {@link PlaybackEventListener} aggregation which propagates the events
 * received to the enclosed listeners.
 *
 * This implementation is thread-safe and synchronizes on the current
 * listeners so they are guaranteed to receive a synchronously-executed
 * event.  Listener implementations should beware of deadlock situations.
 *
 * @see EventListenerSet
 */
public class PlaybackEventListenerSet extends EventListenerSet<PlaybackEventListener> implements
        PlaybackEventListener {

    @Override
    public void onCompletion() {
        final Set<PlaybackEventListener> listeners = getListeners();
        // Other code that synchronizes on this same set waits until all listeners have returned
        // from this callback.
        synchronized (listeners) {
            for (final PlaybackEventListener listener : listeners) {
                listener.onCompletion();
            }
        }
    }

    @Override
    public void onError(final MediaErrorCode errorCode) {
        final Set<PlaybackEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackEventListener listener : listeners) {
                // Every listener gets the same error code; an exception thrown by one listener
                // ends the loop and reaches the caller, so the rest are not told of the error.
                listener.onError(errorCode);
            }
        }
    }

    @Override
    public void onPrepared(final PlaybackDataSource playbackDataSource) {
        final Set<PlaybackEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackEventListener listener : listeners) {
                // The same PlaybackDataSource reference goes to every listener, so state a
                // listener changes on it is visible to those called after it.
                listener.onPrepared(playbackDataSource);
            }
        }
    }

    @Override
    public void onStarted(final PlaybackDataSource playbackDataSource) {
        final Set<PlaybackEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackEventListener listener : listeners) {
                listener.onStarted(playbackDataSource);
            }
        }
    }

    @Override
    public void onTerminated() {
        final Set<PlaybackEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackEventListener listener : listeners) {
                // Takes no arguments; with no registered listeners the loop body never runs and
                // the call returns at once.
                listener.onTerminated();
            }
        }
    }

}
