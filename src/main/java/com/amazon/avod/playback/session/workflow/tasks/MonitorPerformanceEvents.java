package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.service.AVODServiceConfig;
import com.amazon.avod.playback.event.playback.PlaybackPerformanceEvent;
import com.amazon.avod.playback.session.PlaybackSession;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

/**
 * Listens to {@link PlaybackPerformanceEvent}s and forwards their reports to the
 * {@link ContentSession} of streaming sessions.
 */
public class MonitorPerformanceEvents extends AsyncResponseBasedTask {
    private final PlaybackSessionResources mPlaybackSessionResources;
    private final PlaybackSessionContext mPlaybackSessionContext;

    private final AVODServiceConfig mAVODServiceConfig;

    /**
     * Constructor.
     *
     * @param playbackSession The {@link PlaybackSession} instance associated with this task.
     * @param eventBus The {@link EventBus} instance used by this task.
     * @param exceptionCallback The {@link ExceptionCallback} instance to which all errors encountered in the
     *                          execution of this task are reported, explicitly via calls to
     *                          {@link AsyncResponseBasedTask#notifyFailure(MediaException)}
     *                          or implicitly, when {@link #execute()} throws an exception.
     */
    public MonitorPerformanceEvents(final PlaybackSession playbackSession,
                                       final EventBus eventBus,
                                       final ExceptionCallback exceptionCallback) {
        // Production path uses the AVODServiceConfig singleton; the other constructor accepts an
        // explicit config.
        this(playbackSession, eventBus, AVODServiceConfig.getInstance(), exceptionCallback);
    }

    MonitorPerformanceEvents(final PlaybackSession playbackSession,
                                       final EventBus eventBus,
                                       final AVODServiceConfig aodServiceConfig,
                                       final ExceptionCallback exceptionCallback) {
        super(eventBus, exceptionCallback);

        // Resources and context are read once from the session; a null playbackSession throws
        // here.
        this.mPlaybackSessionResources = playbackSession.getResources();
        this.mPlaybackSessionContext = playbackSession.getContext();

        // Stored as given with no null check.
        this.mAVODServiceConfig = aodServiceConfig;
    }

    /**
     * Registration is the only work, so the task stays running until it is aborted.
     */
    @Override
    public void execute() throws MediaException {
        Preconditions.checkNotNull(mPlaybackSessionResources.getPlaybackEventTransport(), "playbackEventTransport")
                .registerEventBusHandler(this);
    }

    @Override
    public void executeAbort() {
        // Unlike execute, this does not check the transport for null.
        mPlaybackSessionResources.getPlaybackEventTransport().unregisterEventBusHandler(this);
    }

    @Subscribe
    public void onPlaybackPerformanceEvent(final PlaybackPerformanceEvent event) {
        final ContentSession contentSession = mPlaybackSessionContext.getContentSession();
        // Throws IllegalStateException if an event arrives when the context has no content
        // session.
        Preconditions.checkState(contentSession != null);

        // Only sessions whose effective type is STREAMING get the report; other types, or a
        // missing context, drop the event.
        if (contentSession.getContext() != null
                && contentSession.getContext().getEffectiveSessionType() == ContentSessionType.STREAMING) {
            contentSession.setPlaybackPerformanceReport(event.getPlaybackPerformanceReport());
        }
    }
}
