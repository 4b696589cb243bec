package com.amazon.music.media.playback.metrics.mts;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.MediaLink;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.metrics.MetricsInfo;
import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.TerminationReason;

/**
 * interface that can be implemented by clients if they want to change the MTS event types and/or
 * values sent for the core media playback events.
 */
public interface MTSEventFactory {

    /**
     * @param metricsInfo metrics info correlated with playback event
     * @param thresholdHitSeconds the time while ghost listening when threshold was triggered
     * @param secondsSinceLastActivity the time since last activity while ghost listening was triggered
     * @return MTSEvent that captures a GhostListeningInterrupted event
     */
    MTSEvent createGhostListeningInterruptedEvent(MetricsInfo metricsInfo, long thresholdHitSeconds, long secondsSinceLastActivity);

    /**
     * @param metricsInfo the metrics info object holding NVs and metric tags
     * @param mediaItem the media link
     * @param durationAt duration at which playback state was triggered
     * @param playing true if playback was started, false if stopped
     * @return MTSEvent that captures the playback state event
     */
    MTSEvent createPlaybackStateEvent(MetricsInfo metricsInfo, MediaLink mediaItem, long durationAt, boolean playing);

    /**
     * @param metricsInfo the metrics info object holding NVs and metric tags
     * @param mediaLink The media link that was just initiated
     * @param startDelay the delay between initiating play and actually starting to render output
     * @param initiationDelay the amount of time taken to create the media link.
     * @param reason the reason we began playback
     * @return MTSEvent that captures the streaming initiated event
     */
    MTSEvent createStreamingInitiatedEvent(MetricsInfo metricsInfo, MediaLink mediaLink, long startDelay, final long initiationDelay, ChangeReason reason);

    /**
     * @param metricsInfo metric info with NVs and tags to correlate with playback event
     * @param mediaLink media link for which initiation failed
     * @param reason the reason we began playback
     * @param ex the exception that indicates the cause of the initiation failure
     * @return MTSEvent that captures the streaming initiation failed event
     */
    MTSEvent createStreamingInitiationFailedEvent(MetricsInfo metricsInfo, MediaLink mediaLink, ChangeReason reason,
                                                  PlaybackException ex);

    /**
     * @param metricsInfo metric info with NVs and tags to correlate with playback event
     * @param mediaItem media link for which rebuffering occurred
     * @param bufferingDuration the amount of time playback was buffering
     * @param position the position at which rebuffering occurred during track
     * @param transferSpeedBytesPerSecond the transfer speed of the media in bytes per second
     * @param amountCached the amount of the track that was cached
     * @return MTSEvent that captures the rebuffering event
     */
    MTSEvent createStreamingRequiredRebufferingEvent(MetricsInfo metricsInfo, MediaLink mediaItem, long bufferingDuration, long position, long transferSpeedBytesPerSecond, float amountCached);

    /**
     * @param metricsInfo metric info with NVs and tags to correlate with playback event
     * @param mediaLink The media link that was just initiated
     * @param startDelay the delay between initiating play and actually starting to render output
     * @param position the position at which the previous start of playback completed
     * @param durationPlayed the amount of time the previous playback session played for
     * @param reason the reason we began playback
     * @return MTSEvent that captures the streaming resumed event
     */
    MTSEvent createStreamingResumedEvent(MetricsInfo metricsInfo, MediaLink mediaLink, long startDelay, long position, long durationPlayed, ChangeReason reason);

    /**
     * @param metricsInfo Metric info with NVs and tags to correlate with playback event
     * @param mediaLink The media link for which streaming terminated
     * @param startDelay the amount of delay in playback start
     * @param position in milliseconds of track when playback terminated
     * @param duration in milliseconds listened to
     * @param buffers the number of times buffering occurred
     * @param transferSpeed the transfer speed of the media content in bytes per second
     * @param amountCached the amount cached before playback ended (0 means uncached, 1 means total cached).
     * @param reason the reason playback changed
     * @param ex PlaybackException in case streaming terminated due to an error
     * @param elapsedTime Time between start playback and stop playback
     * @return MTSEvent that captures the streaming terminated event
     */
    MTSEvent createStreamingTerminatedEvent(MetricsInfo metricsInfo, MediaLink mediaLink, long startDelay, long position, long duration, int buffers, long transferSpeed, float amountCached, ChangeReason reason, PlaybackException ex, long elapsedTime);

    /**
     * @param metricsInfo Metric info used to correlate with event
     * @param position in milliseconds of track when playback terminated
     * @param reason the playback reason for why track was streamed
     * @return MTSEvent that captures the track streamed event
     */
    MTSEvent createTrackStreamedEvent(MetricsInfo metricsInfo, long position, ChangeReason reason);

    /**
     * @param deviceName the name of the sub-device
     * @param sendType flag passed through to the created event
     * @return MTSEvent that captures the subDevice connected event
     */
    MTSEvent createSubDeviceConnectedEvent(String deviceName, boolean sendType);

    /**
     * @param deviceName the name of the sub-device
     * @param sendType flag passed through to the created event
     * @return MTSEvent that captures the subDevice disconnected event
     */
    MTSEvent createSubDeviceDisconnectedEvent(String deviceName, boolean sendType);

    /**
     * Convert playback ChangeReason to MTS's TerminationReason.
     * @param reason play as ChangeReason
     * @return termination as TerminationReason
     */
    TerminationReason getTerminationReason(ChangeReason reason);
}
