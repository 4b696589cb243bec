/*
 * Turns player lifecycle callbacks, which carry no presentation, into
 * VideoPresentationEventListener calls by attaching the stored VideoPresentation to each event and
 * forwarding it to a listener set. Registration and every dispatch lock the same mutex, so a
 * listener added during a dispatch waits until that event has been delivered. Until
 * setPresentation runs, mPresentation is null and callbacks forward null.
 */
package com.amazon.avod.media.playback;

import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.playback.internal.listener.VideoPresentationEventListenerSet;
import com.amazon.avod.playback.PlaybackEventListener;
import com.google.common.base.Preconditions;

/**
 * An implementation of {@link PlaybackEventListener} that acts as a wrapper for another
 * implementation, decorating the calls with the necessary {@link VideoPresentation} object.
 */
public class VideoPlayerLifecyleEventHandler implements PlaybackEventListener {
    /**
     * Lock shared by addConcreteListener and every event dispatch; setPresentation does not take
     * it.
     */
    private final Object mMutex = new Object();
    private final VideoPresentationEventListenerSet mListenerSet;
    private VideoPresentation mPresentation;

    public VideoPlayerLifecyleEventHandler() {
        this(new VideoPresentationEventListenerSet());
    }

    /**
     * Package-visible so code in this package can inject its own listener set instead of a new
     * empty one.
     */
    VideoPlayerLifecyleEventHandler(final VideoPresentationEventListenerSet listenerSet) {
        mListenerSet = listenerSet;
    }

    public void addConcreteListener(final VideoPresentationEventListener listener) {
        // A null listener throws NullPointerException here, before the mutex is taken.
        Preconditions.checkNotNull(listener, "listener");

        synchronized (mMutex) {
            mListenerSet.addListener(listener);
        }
    }

    @Override
    public void onCompletion() {
        synchronized (mMutex) {
            mListenerSet.onCompletion(mPresentation);
        }
    }

    @Override
    public void onError(final MediaErrorCode errorCode) {
        synchronized (mMutex) {
            mListenerSet.onError(mPresentation, errorCode);
        }
    }

    @Override
    public void onPrepared(final PlaybackDataSource dataSource) {
        synchronized (mMutex) {
            mListenerSet.onPrepared(mPresentation, dataSource);
        }
    }

    @Override
    public void onStarted(final PlaybackDataSource dataSource) {
        synchronized (mMutex) {
            mListenerSet.onStarted(mPresentation, dataSource);
        }
    }

    @Override
    public void onTerminated() {
        synchronized (mMutex) {
            // Unlike the other events, termination is forwarded without the presentation.
            mListenerSet.onTerminated();
        }
    }

    public void setPresentation(final VideoPresentation presentation) {
        // Replaces any earlier presentation; a null argument throws NullPointerException and
        // leaves the previous value in place.
        mPresentation = Preconditions.checkNotNull(presentation);
    }
}
