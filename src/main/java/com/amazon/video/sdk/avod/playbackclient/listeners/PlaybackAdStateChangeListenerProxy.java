/*
 * Fans the four ad playback state callbacks out to every listener returned by getListeners() of
 * the SetListenerProxy base. Each listener is called synchronously on the thread that raised the
 * event.
 */
package com.amazon.video.sdk.avod.playbackclient.listeners;

import com.amazon.avod.listeners.SetListenerProxy;
import com.amazon.avod.playback.PlaybackAdStateChangeListener;

/**
 * Passes each ad playback state change on to every registered listener, on the calling thread.
 */
public class PlaybackAdStateChangeListenerProxy extends SetListenerProxy<PlaybackAdStateChangeListener>
        implements PlaybackAdStateChangeListener {
    @Override
    public void onAdPlaybackLoaded() {
        // With no registered listeners the loop does nothing, so the event is dropped.
        for (final PlaybackAdStateChangeListener listener : getListeners()) {
            listener.onAdPlaybackLoaded();
        }
    }

    @Override
    public void onAdPlaybackPlaying() {
        for (final PlaybackAdStateChangeListener listener : getListeners()) {
            listener.onAdPlaybackPlaying();
        }
    }

    @Override
    public void onAdPlaybackPaused() {
        for (final PlaybackAdStateChangeListener listener : getListeners()) {
            listener.onAdPlaybackPaused();
        }
    }

    @Override
    public void onAdPlaybackCompleted() {
        // Each callback runs its own loop to completion before returning, so listeners see the
        // events in the order the producer raises them.
        for (final PlaybackAdStateChangeListener listener : getListeners()) {
            listener.onAdPlaybackCompleted();
        }
    }
}
