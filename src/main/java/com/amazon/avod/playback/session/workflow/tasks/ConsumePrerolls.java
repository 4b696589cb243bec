package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.event.PrerollCompleteEvent;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

/**
 * Waits asynchronously for a PrerollCompleteEvent after launching ad playback; success is
 * signalled only by that event, and abort only cleans up.
 */
public class ConsumePrerolls extends AsyncResponseBasedTask {
    /**
     * Guarded by mSignalMutex; once true, execute, abort and the event handler all return without
     * acting, so cleanup and success happen at most once.
     */
    private boolean mPrerollComplete = false;
    private final Object mSignalMutex = new Object();

    private final PlaybackSessionResources mPlaybackSessionResources;
    private final PlaybackSessionContext mPlaybackSessionContext;

    public ConsumePrerolls(final EventBus eventBus,
                              final ExceptionCallback exceptionCallback,
                              final PlaybackSessionResources playbackSessionResources,
                              final PlaybackSessionContext playbackSessionContext) {
        super(eventBus, exceptionCallback);

        mPlaybackSessionResources = Preconditions.checkNotNull(playbackSessionResources, "playbackSessionResources");
        mPlaybackSessionContext = Preconditions.checkNotNull(playbackSessionContext, "playbackSessionContext");
    }

    /**
     * Set that preroll have finished playing and do cleanup.
     */
    private void setSignalArrived () {
        mPrerollComplete = true;
        // Unregisters from the event transport so no further preroll events reach this task.
        mPlaybackSessionResources.getPlaybackEventTransport().unregisterEventBusHandler(this);
    }

    @Override
    protected void execute() throws MediaException {
        // The lock keeps registration and launch atomic against a concurrent abort or completion
        // event.
        synchronized (mSignalMutex) {

            if (mPrerollComplete) {
                // In this case, a handler already got the message and performed successful teardown of the task.
                return;
            }

            /*
             * Register this object with the eventBus so we can be notified when the preroll is finished and start the actual preroll.
             */
            mPlaybackSessionResources.getPlaybackEventTransport().registerEventBusHandler(this);
            // The handler is registered before launch so that a completion event fired during
            // launchPlayback is not missed.
            Preconditions.checkNotNull(mPlaybackSessionContext.getAdEnabledPlaybackManager(), "adEnabledPlaybackManager")
                .launchPlayback();
        }
    }

    @Override
    public void executeAbort() {
        synchronized (mSignalMutex) {
            if (mPrerollComplete) {
                // In this case, a handler already got the message and performed successful teardown of the task.
                return;
            }

            // Abort only unregisters; success is then reported by the base class abort().
            this.setSignalArrived();
        }
    }

    @Subscribe
    public void prerollCompleteEvent(final PrerollCompleteEvent event) {
        synchronized (mSignalMutex) {
            if (mPrerollComplete) {
                // Task has already completed / been cleaned up.
                return;
            }

            this.setSignalArrived();
            // Success is signalled while holding the lock, after the flag is set, so a later abort
            // sees completion and does nothing.
            this.notifyTaskSuccess();
        }
    }
}
