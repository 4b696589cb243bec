package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.smoothstream.StreamSelections;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.playback.smoothstream.RestartBeginEvent;
import com.google.common.base.MoreObjects;
import com.google.common.eventbus.EventBus;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Workflow task to restart the current playback session to a new video.
 *
 * Before the current content session is terminated, a {@link RestartBeginEvent} describing the
 * current and new video and the current audio selection is posted.
 */
public class RestartPlaybackSessionTask extends BasicTeardownTask {
    
    private final VideoSpecification mNewVideoSpecification;
    private final PlaybackRestartEvent mCause;

    /**
     * Initialize a {@link RestartPlaybackSessionTask}
     * 
     * @param newVideoSpecification Specification of the video to start.
     * @param eventBus               Event bus to post state stream task updates on
     * @param exceptionCallback     Called if one of the tear down tasks fails with an exception
     * @param resources Resources associated with the current playback session.
     * @param context Context containing information shared between tasks in the workflow.
     * @param cause Event that caused the playback session to restart.
     */
    public RestartPlaybackSessionTask(
            @Nonnull final EventBus eventBus,
            @Nonnull final ExceptionCallback exceptionCallback,
            @Nonnull final PlaybackSessionResources resources,
            @Nonnull final PlaybackSessionContext context,
            @Nonnull final VideoSpecification newVideoSpecification,
            @Nonnull final PlaybackRestartEvent cause
    ) {
        // A restart is never immediate and carries no termination cause.
        super(eventBus, exceptionCallback, resources, context, false, null);
        mNewVideoSpecification = checkNotNull(newVideoSpecification, "newVideoSpecification");
        mCause = checkNotNull(cause, "cause");
    }

    @Override
    protected void executePreContentSessionTerminationTasks() throws MediaException {
        // A restart expects a live content session; a missing one fails fast with a null-pointer
        // error.
        final ContentSession contentSession = checkNotNull(mPlaybackSessionContext.getContentSession(), "contentSession");
        final VideoSpecification videoSpecification = checkNotNull(mPlaybackSessionContext.getVideoSpec(), "videoSpecification");
        
        StreamSelections streamSelections;
        StreamIndex audioStream;
        String audioLanguage;
        
        streamSelections = contentSession.getContext().getStreamSelections();
        audioStream = streamSelections.getAudioStream();
        // Languages missing from the audio stream are reported as "unknown" so the event always
        // carries a value.
        audioLanguage = MoreObjects.firstNonNull(audioStream.getLanguage(), "unknown");
        // Posted before the content session ends so the current audio selection can still be read
        // from it.
        mPlaybackSessionResources.getPlaybackEventTransport()
                .postEvent(new RestartBeginEvent(videoSpecification,
                                                 mNewVideoSpecification,
                                                 audioLanguage,
                                                 audioStream.getFourCC(),
                                                 streamSelections.getStartAudioQualityLevel().getBitrate(),
                                                 streamSelections.getSelectionParams(),
                                                 mCause));
    }

    /**
     * Nothing is needed after termination; the new video is started by other tasks.
     */
    @Override
    protected void executePostContentSessionTerminationTasks() throws MediaException {
    }
}
