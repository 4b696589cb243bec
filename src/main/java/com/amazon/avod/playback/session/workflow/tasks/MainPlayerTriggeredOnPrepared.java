package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;

/**
 * A task which calls onPrepared for the main content video player, unless the ad player
 * has already been prepared and onPrepared was called from the ad path.
 */
public class MainPlayerTriggeredOnPrepared extends SimpleTask {
    private final PlaybackSessionResources mPlaybackSessionResources;
    private final PlaybackSessionContext mPlaybackSessionContext;

    /**
     * Constructs an instance of this class.
     *
     * @param eventBus The {@link EventBus} instance used by this task.
     * @param exceptionCallback The {@link ExceptionCallback} instance to which all errors encountered in the
     *                          execution of this task are reported.
     * @param playbackSessionResources the {@link PlaybackSessionResources} instance associated with this task.
     * @param playbackSessionContext the {@link PlaybackSessionContext} instance to hold the session state
     *                               needed for this task.
     */
    public MainPlayerTriggeredOnPrepared(final EventBus eventBus, final ExceptionCallback exceptionCallback,
                                   final PlaybackSessionResources playbackSessionResources,
                                   final PlaybackSessionContext playbackSessionContext) {
        super(eventBus, exceptionCallback);
        this.mPlaybackSessionResources = Preconditions.checkNotNull(playbackSessionResources, "playbackSessionResources");
        this.mPlaybackSessionContext = Preconditions.checkNotNull(playbackSessionContext, "playbackSessionContext");
    }

    /**
     * Throws NullPointerException if the context has no AdEnabledPlaybackManager.
     */
    @Override
    protected void execute() throws MediaException {
        /* if isAdPlayerPrepared is false, onPrepared has not been triggered from the ad path yet. */

        if (!mPlaybackSessionContext.getAdEnabledPlaybackManager().isAdPlayerPrepared()) {
            DLog.logf("MainPlayerTriggeredOnPrepared calling onPrepared");
            mPlaybackSessionResources.getVideoPlayerLifecyleEventHandler().onPrepared(mPlaybackSessionContext.getDataSource());
        } else {
            DLog.logf("MainPlayerTriggeredOnPrepared onPrepared already called from the ad path");
        }
    }
}
