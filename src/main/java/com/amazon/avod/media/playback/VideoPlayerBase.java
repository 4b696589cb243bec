/*
 * Implements VideoPlayer's listener bookkeeping by routing every add, remove and clear call to one
 * PlaybackListenerProxy. It also gives subclasses protected notify methods that log and then raise
 * prepared, started, completed and error events through that same proxy. Termination follows a
 * fixed template: terminate calls the subclass's terminatePlayback and then raises onTerminated,
 * so subclasses cannot reorder the two steps. The content session and the user-launch notice
 * default to null and a no-op.
 */
package com.amazon.avod.media.playback;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.internal.PlaybackListenerProxy;
import com.amazon.avod.playback.AudioTrackChangeListener;
import com.amazon.avod.playback.PlaybackAdStateChangeListener;
import com.amazon.avod.playback.PlaybackContentEventListener;
import com.amazon.avod.playback.PlaybackEventListener;
import com.amazon.avod.playback.PlaybackQualityChangedEventListener;
import com.amazon.avod.playback.PlaybackSessionBufferEventListener;
import com.amazon.avod.playback.PlaybackStateEventListener;
import com.amazon.avod.playback.PlaybackTimeDataEventListener;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * Base class for {@link com.amazon.avod.media.playback.VideoPlayer} implementations.
 * Derived classes invoke the following methods to notify listeners:
 * 1. notifyPrepared
 * 2. notifyError
 * 3. notifyCompleted
 * 4. notifyStarted
 */
public abstract class VideoPlayerBase implements VideoPlayer {

    /**
     * Proxy for raising events to registered listeners
     */
    private final PlaybackListenerProxy mEventListenerProxy;

    protected VideoPlayerBase(final PlaybackListenerProxy eventProxy) {
        // A null proxy is rejected here, so every later listener and notify call can use it
        // without a null check.
        mEventListenerProxy = Preconditions.checkNotNull(eventProxy);
    }

    @Override
    public ContentSession getContentSession() {
        // By default, this base class does not provide a content session
        return null;
    }

    @Override
    public void notifyUserLaunchedPlayback() {
        // By default, do nothing
    }

    @Override
    public void addListener(PlaybackEventListener listener) {
        // Each listener method goes through getEventProxy(), so a subclass that overrides it
        // redirects registration and notifications together.
        getEventProxy().addListener(listener);
    }

    @Override
    public void addListener(PlaybackContentEventListener listener) {
        getEventProxy().addListener(listener);
    }

    @Override
    public void addListener(PlaybackTimeDataEventListener listener) {
        getEventProxy().addListener(listener);
    }

    @Override
    public void addListener(PlaybackStateEventListener listener) {
        getEventProxy().addListener(listener);
    }

    @Override
    public void addListener(PlaybackAdStateChangeListener listener) {
        getEventProxy().addListener(listener);
    }

    @Override
    public void addListener(PlaybackQualityChangedEventListener listener) {
        getEventProxy().addListener(listener);
    }

    @Override
    public void removeListener(final PlaybackQualityChangedEventListener listener) {
        getEventProxy().removeListener(listener);
    }

    @Override
    public void addListener(AudioTrackChangeListener listener) {
        getEventProxy().addListener(listener);
    }

    @Override
    public void removeListener(final AudioTrackChangeListener listener) {
        getEventProxy().removeListener(listener);
    }

    @Override
    public void addListener(PlaybackSessionBufferEventListener listener) {
        getEventProxy().addListener(listener);
    }

    @Override
    public void clearAllListeners() {
        getEventProxy().clearAllListeners();
    }

    @Override
    public final void terminate(boolean force, MediaException exception) {
        // The work
        this.terminatePlayback(force, exception);

        // And then, the aftermath
        notifyTerminated();
    }

    /**
     * Subclasses do the actual stopping here. When force is true they stop regardless of player
     * state, and exception, which may be null, is the error that caused the termination.
     */
    protected abstract void terminatePlayback(boolean force, MediaException exception);

    protected void notifyError(final MediaErrorCode reason) {
        DLog.logf("Notifying error %s.", reason);
        getEventProxy().onError(reason);
    }

    /**
     * Being private, onTerminated can only be raised by terminate, right after terminatePlayback
     * has run.
     */
    private void notifyTerminated() {
        DLog.logf("Notifying terminated.");
        getEventProxy().onTerminated();
    }

    protected void notifyCompleted() {
        DLog.logf("Notifying completion.");
        getEventProxy().onCompletion();
    }

    /**
     * Subclasses pass the data source that listeners receive with onPrepared. Callers wait for
     * this event before calling start().
     */
    protected void notifyPrepared(final PlaybackDataSource playbackDataSource) {
        DLog.logf("Notifying prepared.");
        getEventProxy().onPrepared(playbackDataSource);
    }

    protected void notifyStarted(final PlaybackDataSource playbackDataSource) {
        DLog.logf("Notifying started.");
        getEventProxy().onStarted(playbackDataSource);
    }

    /**
     * This accessor is protected and not final, so a subclass can reach or replace the proxy used
     * by every method above.
     */
    protected PlaybackListenerProxy getEventProxy() {
        return mEventListenerProxy;
    }
}
