/*
 * Fans out ad playback lifecycle callbacks (loaded, playing, paused and completed) to every
 * registered PlaybackAdStateChangeListener. All four methods follow one pattern: take the
 * inherited set, synchronize on it, and invoke the matching callback on each listener
 * synchronously, so each event reaches all listeners before the call returns.
 */
package com.amazon.avod.media.playback.internal.listener;

import com.amazon.avod.media.framework.event.EventListenerSet;
import com.amazon.avod.playback.PlaybackAdStateChangeListener;

import java.util.Set;

/**
 * Thread-safe {@link PlaybackAdStateChangeListener} event proxy that
 * propagates notification of a playback ad lifecycle event.
 */
public class PlaybackAdStateChangeListenerSet extends EventListenerSet<PlaybackAdStateChangeListener>
                                          implements PlaybackAdStateChangeListener {

    @Override
    public void onAdPlaybackCompleted() {
        final Set<PlaybackAdStateChangeListener> listeners = getListeners();
        // If a listener throws, the loop stops and the exception propagates to the caller, so
        // listeners later in the iteration miss this event.
        synchronized (listeners) {
            for (final PlaybackAdStateChangeListener listener : listeners) {
                listener.onAdPlaybackCompleted();
            }
        }
    }

    @Override
    public void onAdPlaybackLoaded() {
        final Set<PlaybackAdStateChangeListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackAdStateChangeListener listener : listeners) {
                // Each dispatch takes the lock anew, so nothing ties this loaded event to a later
                // playing or completed event for the same listeners.
                listener.onAdPlaybackLoaded();
            }
        }
    }

    @Override
    public void onAdPlaybackPaused() {
        final Set<PlaybackAdStateChangeListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackAdStateChangeListener listener : listeners) {
                listener.onAdPlaybackPaused();
            }
        }
    }

    @Override
    public void onAdPlaybackPlaying() {
        final Set<PlaybackAdStateChangeListener> listeners = getListeners();
        synchronized (listeners) {
            for (final PlaybackAdStateChangeListener listener : listeners) {
                listener.onAdPlaybackPlaying();
            }
        }
    }

}
