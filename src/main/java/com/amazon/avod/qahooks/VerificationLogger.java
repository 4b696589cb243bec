/*
 * Writes a QA log entry when playback buffering starts and when it ends, tagged with the video's
 * title ID and the buffer event type. initialize must run first: it keeps the presentation's video
 * specification and registers this object as a listener on the player. The buffer callbacks then
 * read that specification.
 */
package com.amazon.avod.qahooks;

import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.BufferingAnalysis;
import com.amazon.avod.playback.PlaybackBufferEventType;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackSessionBufferEventListener;
import com.google.common.base.Preconditions;

/**
 * Logs buffering start and end events of video playback as QA logs.
 */
public class VerificationLogger implements PlaybackSessionBufferEventListener {

    
    /**
     * Set by initialize and null until then, so a buffer callback arriving earlier would throw
     * NullPointerException.
     */
    VideoSpecification mVideoSpec;
    
    
    /**
     * Injects this video verification logger into the presentation
     */
    public void initialize(final VideoPresentation presentation) {
        Preconditions.checkNotNull(presentation, "presentation parameter cannot be null.");
        mVideoSpec = Preconditions.checkNotNull(presentation.getSpecification(), 
                "video specification in presentation cannot be null.");
        presentation.getPlayer().addListener(this);
    }

    @Override
    public void onBufferEnd(final PlaybackBufferEventType eventType,
                            final PlaybackEventContext eventContext)
    {
        // When QA logging is disabled, newQALog returns the no-op log, so the chained calls and
        // send do nothing.
        QALog.newQALog(PlaybackQAEvent.BUFFERING_ENDED)
            .addMetric(PlaybackQAMetric.ASIN, mVideoSpec.getTitleId())
            .addMetric(PlaybackQAMetric.TITLE_ID, mVideoSpec.getTitleId())
            .addMetric(PlaybackQAMetric.BUFFER_EVENT_TYPE, eventType.name())
            .send();
    }

    @Override
    public void onBufferProgress(final float secondsBuffered) {
       //Not tracked.
    }

    @Override
    public void onBufferStart(final PlaybackBufferEventType eventType,
                              final PlaybackEventContext eventContext,
                              final BufferingAnalysis bufferingAnalysis)
    {
        // Same shape as the end event, differing only in the event type; the buffering analysis is
        // not logged.
        QALog.newQALog(PlaybackQAEvent.BUFFERING_STARTED)
            .addMetric(PlaybackQAMetric.ASIN, mVideoSpec.getTitleId())
            .addMetric(PlaybackQAMetric.TITLE_ID, mVideoSpec.getTitleId())
            .addMetric(PlaybackQAMetric.BUFFER_EVENT_TYPE, eventType.name())
            .send();
    }
}
