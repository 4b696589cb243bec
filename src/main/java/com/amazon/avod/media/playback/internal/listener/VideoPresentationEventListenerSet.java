/*
 * Broadcasts video presentation lifecycle callbacks (prepared, started, completion, error and
 * terminated) to every registered VideoPresentationEventListener. Each method fetches the
 * inherited listener set, synchronizes on it for the whole loop, and forwards the presentation
 * plus any data source or error code to the matching method of every listener. Dispatch runs on
 * the caller's thread, so the call returns only after all listeners have run or one has thrown.
 */
package com.amazon.avod.media.playback.internal.listener;

import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.framework.event.EventListenerSet;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoPresentationEventListener;

import java.util.Set;

/**
 * Thread-safe {@link com.amazon.avod.media.playback.VideoPresentationEventListener} event proxy that
 * propagates notification of a playback event.
 */
public class VideoPresentationEventListenerSet extends EventListenerSet<VideoPresentationEventListener>
                                        implements VideoPresentationEventListener {

    @Override
    public void onCompletion(final VideoPresentation videoPresentation) {
        final Set<VideoPresentationEventListener> listeners = getListeners();
        // The same VideoPresentation reference goes to each listener, so all of them act on one
        // shared object.
        synchronized (listeners) {
            for (final VideoPresentationEventListener listener : listeners) {
                listener.onCompletion(videoPresentation);
            }
        }
    }

    @Override
    public void onError(final VideoPresentation videoPresentation, final MediaErrorCode errorCode) {
        final Set<VideoPresentationEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final VideoPresentationEventListener listener : listeners) {
                // Each listener is told of the same error code for the same presentation; a
                // throwing listener stops the loop.
                listener.onError(videoPresentation, errorCode);
            }
        }
    }

    @Override
    public void onPrepared(
            final VideoPresentation videoPresentation,
            final PlaybackDataSource playbackDataSource) {

        final Set<VideoPresentationEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final VideoPresentationEventListener listener : listeners) {
                listener.onPrepared(videoPresentation, playbackDataSource);
            }
        }
    }

    @Override
    public void onStarted(
            final VideoPresentation videoPresentation,
            final PlaybackDataSource playbackDataSource) {

        final Set<VideoPresentationEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final VideoPresentationEventListener listener : listeners) {
                listener.onStarted(videoPresentation, playbackDataSource);
            }
        }
    }

    @Override
    public void onTerminated() {
        final Set<VideoPresentationEventListener> listeners = getListeners();
        synchronized (listeners) {
            for (final VideoPresentationEventListener listener : listeners) {
                // Unlike the other callbacks here, termination carries no presentation, so
                // listeners receive no argument.
                listener.onTerminated();
            }
        }
    }

}
