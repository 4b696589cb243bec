/*
 * Records that a music stream had to rebuffer, at schema version 2. Both constructors differ only
 * in the event name and pass everything to addEventAttributes, which writes track identity, load
 * and stall timings, and player, cache, bitrate and selection-source metric values. Byte counts
 * are added only when an expected size is known. Two optional setters can add Alexa TTS delay and
 * a validated initial playback delay after construction.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.exception.CirrusInvalidDataException;
import com.amazon.music.metrics.mts.event.types.BitRate;
import com.amazon.music.metrics.mts.event.types.CacheHitStatus;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;

/**
 * Event signals that streaming playback required re-buffering
 * 
 */
public class StreamingRequiredRebufferingEvent extends MTSEvent {

    /**
     * Public form: the event name is fixed to "streamingRequiredReBuffering".
     */
    public StreamingRequiredRebufferingEvent(TrackPlaybackInfo trackPlaybackInfo, MediaPlayerType mediaPlayerType, String source, long loadTimeMilliseconds, 
            long durationMilliseconds, int percentageCompleted, int bytesReceived, int bytesExpected, CacheHitStatus cacheHitStatus, BitRate streamBitrate, 
            SelectionSourceInfo mediaQueueInfo, long transferSpeedBps) {
        super("streamingRequiredReBuffering", 2L);

        addEventAttributes(trackPlaybackInfo, mediaPlayerType, source, loadTimeMilliseconds, durationMilliseconds, percentageCompleted, bytesReceived,
                bytesExpected, cacheHitStatus, streamBitrate, mediaQueueInfo, transferSpeedBps);
    }

    /**
     * Protected form for subclasses that report the same attributes under another event name; the
     * schema version stays 2.
     */
    protected StreamingRequiredRebufferingEvent(TrackPlaybackInfo trackPlaybackInfo, MediaPlayerType mediaPlayerType, 
            String source, long loadTimeMilliseconds, long durationMilliseconds, int percentageCompleted, int bytesReceived, int bytesExpected, 
            CacheHitStatus cacheHitStatus, BitRate streamBitrate, SelectionSourceInfo mediaQueueInfo, long transferSpeedBps, String eventName) {
        super(eventName, 2L);

        addEventAttributes(trackPlaybackInfo, mediaPlayerType, source, loadTimeMilliseconds, durationMilliseconds, percentageCompleted, bytesReceived,
                bytesExpected, cacheHitStatus, streamBitrate, mediaQueueInfo, transferSpeedBps);
    }

    /**
     * Every object argument except the optional parts of trackPlaybackInfo must be non-null, since
     * mediaPlayerType, cacheHitStatus, streamBitrate and mediaQueueInfo and its type are
     * dereferenced without checks.
     */
    private void addEventAttributes(TrackPlaybackInfo trackPlaybackInfo, MediaPlayerType mediaPlayerType, String source, long loadTimeMilliseconds,
            long durationMilliseconds, int percentageCompleted, int bytesReceived, int bytesExpected, CacheHitStatus cacheHitStatus, BitRate streamBitrate,
            SelectionSourceInfo mediaQueueInfo, long transferSpeedBps) {

        addAttribute("cdObjectId", trackPlaybackInfo.getCloudDriveObjectId());
        addAttribute("loadTimeMilliseconds", loadTimeMilliseconds);
        addAttribute("durationMilliseconds", durationMilliseconds);
        // percentageCompleted is recorded as given; no range check is applied here.
        addAttribute("percentageCompleted", percentageCompleted);
        addAttribute("asin", trackPlaybackInfo.getAsin());
        addAttribute("source", source);
        addAttribute("streamOrDRMTech", mediaPlayerType.getMetricValue());
        addAttribute("cacheHitStatus", cacheHitStatus.getMetricValue());
        addAttribute("bitrates", streamBitrate.getMetricValue());
        addAttribute("selectionSourceType", mediaQueueInfo.getSelectionSourceType().getMetricValue());
        addAttribute("selectionSourceId", mediaQueueInfo.getSelectionSourceId());
        addAttribute("transferSpeedBPS", transferSpeedBps);
        addAttribute("contentSubscriptionMode", trackPlaybackInfo.getContentSubscriptionMode());
        addAttribute("subContentSubscriptionMode", trackPlaybackInfo.getSubContentSubscriptionMode());

        // Byte counts are sent only when bytesExpected is non-zero, and bytesReceived is not
        // checked on its own. For example, bytesExpected 0 with bytesReceived 512 writes neither
        // attribute.
        if (bytesExpected != 0) {
            addAttribute("bytesExpected", bytesExpected);
            addAttribute("bytesReceived", bytesReceived);
        }

        // Adds a second value under the selectionSourceType key already written from
        // mediaQueueInfo above. Which value the event ends up carrying depends on how
        // MTSEvent.addAttribute handles a repeated key.
        if (trackPlaybackInfo.getSelectionSourceType() != null) {
            addAttribute("selectionSourceType", trackPlaybackInfo.getSelectionSourceType());
        }
        // entityType is added only when TrackPlaybackInfo carries one.
        if (trackPlaybackInfo.getEntityType() != null) {
            addAttribute("entityType", trackPlaybackInfo.getEntityType());
        }
    }

    /**
     * Only positive delays are recorded: 0 or a negative value adds nothing, so a missing
     * measurement can be passed as 0.
     */
    public void setAlexaTtsIpdMilliseconds(long alexaTtsIpdMilliseconds) {
        if (alexaTtsIpdMilliseconds > 0)
            addAttribute("alexaTtsIpdMilliseconds", alexaTtsIpdMilliseconds);
    }

    /**
     * PlaybackAttributesChecker.validatePlaybackDelay runs first. If it throws
     * CirrusInvalidDataException, the attribute is not added and the exception reaches the caller.
     */
    public void setInitialPlaybackDelayMilliseconds(long initialPlaybackDelayMilliseconds) throws CirrusInvalidDataException {
        PlaybackAttributesChecker.validatePlaybackDelay(initialPlaybackDelayMilliseconds);
        addAttribute("initialPlaybackDelayMilliseconds", initialPlaybackDelayMilliseconds);
    }
}
