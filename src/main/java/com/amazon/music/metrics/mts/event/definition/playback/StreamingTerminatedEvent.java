/*
 * Records the end of a music stream at schema version 5 by extending PlaybackTerminatedEvent,
 * which receives the termination reason, timings and initiation info. This class then adds
 * streaming-specific attributes: transfer speed, rebuffer count, resource type, cache status,
 * bitrate and the selection-source session. Transfer speed is range-checked first, and an
 * out-of-range value makes construction throw CirrusInvalidDataException. After construction,
 * setCdnType and setContainerLoadDelayMilliseconds can add optional attributes.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.event.exception.CirrusInvalidDataException;
import com.amazon.music.metrics.mts.event.types.BitRate;
import com.amazon.music.metrics.mts.event.types.CacheHitStatus;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.PlaybackInitiationInfo;
import com.amazon.music.metrics.mts.event.types.ResourceType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.music.metrics.util.RangeValidator;

/**
 * Event signals that a stream has terminated
 * 
 */
public class StreamingTerminatedEvent extends PlaybackTerminatedEvent {

    /**
     * Protected form for subclasses that supply their own event name; unlike the public form, it
     * does not record the on-demand-queue flag.
     */
    protected StreamingTerminatedEvent(TrackPlaybackInfo trackPlaybackInfo, TerminationReason terminationReason, SelectionSourceInfo selectionSourceInfo, 
            MediaPlayerType mediaPlayerType, long durationMilliseconds, long loadTimeMilliseconds, long elapsedMilliseconds, PlaybackInitiationInfo playbackInitiationInfo,
            long rebufferCount, ResourceType resourceType, long transferSpeedBps, CacheHitStatus cacheHitStatus, String source,
            BitRate streamBitrate, boolean isExplicitLanguageFilterOn, String eventName) throws CirrusInvalidDataException {
        super(eventName, 5L, trackPlaybackInfo, terminationReason, selectionSourceInfo, mediaPlayerType, durationMilliseconds,
                loadTimeMilliseconds, elapsedMilliseconds, playbackInitiationInfo);

        addEventAttributes(trackPlaybackInfo, selectionSourceInfo, rebufferCount, resourceType, transferSpeedBps, cacheHitStatus, source, 
                streamBitrate, isExplicitLanguageFilterOn);
    }

    /**
     * Public form with the fixed name "streamingTerminated". It adds the on-demand-queue flag
     * after the shared streaming attributes.
     */
    public StreamingTerminatedEvent(TrackPlaybackInfo trackPlaybackInfo, TerminationReason terminationReason, SelectionSourceInfo selectionSourceInfo,
            MediaPlayerType mediaPlayerType, long durationMilliseconds, long loadTimeMilliseconds, long elapsedMilliseconds,
            PlaybackInitiationInfo playbackInitiationInfo, long rebufferCount, ResourceType resourceType, long transferSpeedBps, 
            CacheHitStatus cacheHitStatus, String source, BitRate streamBitrate, boolean isExplicitLanguageFilterOn, boolean onDemandQueue) 
                    throws CirrusInvalidDataException {
        super("streamingTerminated", 5L, trackPlaybackInfo, terminationReason, selectionSourceInfo, mediaPlayerType, durationMilliseconds,
                loadTimeMilliseconds, elapsedMilliseconds, playbackInitiationInfo);

        addEventAttributes(trackPlaybackInfo, selectionSourceInfo, rebufferCount, resourceType, transferSpeedBps, cacheHitStatus, source, 
                streamBitrate, isExplicitLanguageFilterOn);
        // Runs only after addEventAttributes has returned, so an invalid transfer speed means this
        // flag is never set.
        setIsOnDemandQueue(onDemandQueue);
    }

    /**
     * selectionSourceInfo, cacheHitStatus and streamBitrate must be non-null, since each is
     * dereferenced without a check; trackPlaybackInfo's selection source type and entity type are
     * optional.
     */
    private void addEventAttributes(TrackPlaybackInfo trackPlaybackInfo, SelectionSourceInfo selectionSourceInfo, long rebufferCount, ResourceType resourceType,
            long transferSpeedBps, CacheHitStatus cacheHitStatus, String source, BitRate streamBitrate, boolean isExplicitLanguageFilterOn) throws CirrusInvalidDataException {

        // Validation comes before any attribute in this method is added. An out-of-range speed
        // throws out of the constructor, so the caller never receives a partly built event.
        validateTransferSpeed(transferSpeedBps);
        addAttribute("transferSpeedBPS", transferSpeedBps);
        addAttribute("cdObjectId", trackPlaybackInfo.getCloudDriveObjectId());
        addAttribute("resourceType", resourceType);
        addAttribute("rebufferCount", rebufferCount);
        // Only the session id of the selection source is added here; the same selectionSourceInfo
        // was also passed to the superclass constructor.
        addAttribute("selectionSourceSessionId", selectionSourceInfo.getSelectionSourceSessionId());
        addAttribute("source", source);
        // cacheHitStatus and streamBitrate are recorded as metric values, while resourceType above
        // is passed as an object.
        addAttribute("cacheHitStatus", cacheHitStatus.getMetricValue());
        addAttribute("bitrates", streamBitrate.getMetricValue());
        addAttribute("isExplicitLanguageFilterOn", isExplicitLanguageFilterOn);

        // Added only when TrackPlaybackInfo was built with a selection source type.
        if (trackPlaybackInfo.getSelectionSourceType() != null) {
            addAttribute("selectionSourceType", trackPlaybackInfo.getSelectionSourceType());
        }
        if (trackPlaybackInfo.getEntityType() != null) {
            addAttribute("entityType", trackPlaybackInfo.getEntityType());
        }
    }

    /**
     * Formats the offending value into the message with %d. For example, 250000000 produces a
     * message ending in ": 250000000".
     */
    private String getTransferSpeedErrorString(long transferSpeedBps) {
        String errorString = String.format("playbackTerminated dataRateBps is outside of valid range: %d", transferSpeedBps);
        return errorString;
    }

    /**
     * A new RangeValidator is created on each call. The bounds 0 and 100,000,000 bytes per second
     * are passed to withinRange, which decides whether the endpoints count as valid.
     */
    private boolean isTransferSpeedValid(long transferSpeedBps) {
        RangeValidator validator = new RangeValidator();
        return validator.withinRange(transferSpeedBps, 0L, 100000000L);
    }

    /**
     * Throws CirrusInvalidDataException with the formatted message when the speed is outside the
     * range. For example, a value of 250,000,000 is rejected.
     */
    private void validateTransferSpeed(long transferSpeedBps) throws CirrusInvalidDataException {
        if (!this.isTransferSpeedValid(transferSpeedBps)) {
            throw new CirrusInvalidDataException(getTransferSpeedErrorString(transferSpeedBps));
        }
    }

    /**
     * A null CDN type adds nothing, so callers can pass it even when it is unknown.
     */
    public void setCdnType(String cdnType) {
        if (cdnType != null)
            addAttribute("cdnType", cdnType);
    }

    /**
     * Recorded as given, with no check on sign or range.
     */
    public void setContainerLoadDelayMilliseconds(long containerLoadDelayMilliseconds) {
        addAttribute("containerLoadDelayMilliseconds", containerLoadDelayMilliseconds);
    }
}
