/*
 * Completes a playback workflow task once playback has launched. execute either succeeds at once,
 * when playback has already started or the signal was already recorded, or subscribes this object
 * to the session's event transport and waits for a PlaybackLaunchedEvent. The event handler and
 * the abort path both mark the signal as arrived and unsubscribe under one lock, so only the first
 * of them acts.
 */
package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.event.PlaybackLaunchedEvent;
import com.amazon.avod.playback.session.PlaybackSession;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

/**
 * Reacts on the {@link PlaybackLaunchedEvent}.
 */
public class StartPlaybackSignal extends AsyncResponseBasedTask {
    private final PlaybackSessionResources mPlaybackSessionResources;
    private final PlaybackSessionContext mPlaybackSessionContext;
    /**
     * Set once by setSignalArrived and never cleared, so later events and aborts return early once
     * it is true.
     */
    private boolean mStartPlaybackSignalArrived = false;
    /**
     * Serializes execute, executeAbort and the event handler, so checking the flag and the
     * matching register or unregister call act as one step.
     */
    private final Object mSignalMutex = new Object();

    public StartPlaybackSignal(final PlaybackSession playbackSession,
                               final EventBus playbackEventBus,
                               final ExceptionCallback pipelineFailedExceptionCallback) {
        super(playbackEventBus, pipelineFailedExceptionCallback);
        mPlaybackSessionResources = playbackSession.getResources();
        mPlaybackSessionContext = playbackSession.getContext();
    }

    private void setSignalArrived() {
        mStartPlaybackSignalArrived = true;
        mPlaybackSessionResources.getPlaybackEventTransport().unregisterEventBusHandler(this);
    }

    @Override
    protected void execute() throws MediaException {
        synchronized (mSignalMutex) {
            if (!mStartPlaybackSignalArrived && !mPlaybackSessionContext.isPlaybackStarted()) {
                mPlaybackSessionResources.getPlaybackEventTransport().registerEventBusHandler(this);
            } else {
                notifyTaskSuccess();
            }
        }
    }

    @Override
    public void executeAbort() {
        synchronized (mSignalMutex) {
            if (mStartPlaybackSignalArrived) {
                return;
            }
            // Abort unsubscribes and records the signal but, unlike the event handler, does not
            // report success.
            setSignalArrived();
        }
    }

    @Subscribe
    public void playbackLaunchedEvent(@SuppressWarnings("unused") final PlaybackLaunchedEvent playbackLaunchedEvent) {
        synchronized (mSignalMutex) {
            if (mStartPlaybackSignalArrived) {
                return;
            }
            setSignalArrived();
            notifyTaskSuccess();
        }
    }
}
