/*
 * Abstract base for termination events, built directly on MTSEvent. Its constructor validates the
 * initial playback delay and then records the delay, subscription modes, termination reason,
 * selection source, page type, shuffle and directed-play status, stream technology, ASIN and a
 * clamped duration in seconds. Subclasses supply the event name and version and may add attributes
 * afterward. Public setters let callers add the TTS delay or change the termination reason after
 * construction.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.EventTimeConverter;
import com.amazon.music.metrics.mts.event.exception.CirrusInvalidDataException;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.PlaybackInitiationInfo;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.music.metrics.util.RangeValidator;

public abstract class PlaybackTerminatedEvent extends MTSEvent {

    /**
     * Creates a playback terminated event; throws if the initial playback delay is outside the valid range.
     */
    protected PlaybackTerminatedEvent(final String eventName,
            final long eventVersion,
            final TrackPlaybackInfo playbackInfo,
            final TerminationReason terminationReason,
            final SelectionSourceInfo selectionSourceInfo,
            final MediaPlayerType mediaPlayerType,
            final long windowDurationMilliseconds,
            final long trackDurationMilliseconds,
            final long initialPlaybackDelayMilliseconds,
            final PlaybackInitiationInfo playbackInitiationInfo)
            throws CirrusInvalidDataException {
        // If validation inside addEventAttributes throws, the exception leaves the constructor and
        // no event object reaches the caller.
        super(eventName, eventVersion);
        addEventAttributes(
                playbackInfo,
                terminationReason,
                selectionSourceInfo,
                mediaPlayerType,
                windowDurationMilliseconds,
                trackDurationMilliseconds,
                initialPlaybackDelayMilliseconds,
                playbackInitiationInfo);

    }

    /**
     * Private, so subclasses cannot skip or reorder the delay validation; it runs once per
     * construction.
     */
    private void addEventAttributes(
            final TrackPlaybackInfo playbackInfo,
            final TerminationReason terminationReason,
            final SelectionSourceInfo selectionSourceInfo,
            final MediaPlayerType mediaPlayerType,
            final long windowDurationMilliseconds,
            final long trackDurationMilliseconds,
            final long initialPlaybackDelayMilliseconds,
            final PlaybackInitiationInfo playbackInitiationInfo)
            throws CirrusInvalidDataException {

        // Validation comes first so that an out-of-range delay, such as -1 or more than one hour,
        // throws before any attribute is added.
        PlaybackAttributesChecker.validatePlaybackDelay(initialPlaybackDelayMilliseconds);
        addAttribute("initialPlaybackDelayMilliseconds", initialPlaybackDelayMilliseconds);
        // playbackInfo, terminationReason, selectionSourceInfo, mediaPlayerType and
        // playbackInitiationInfo, along with its page type and directed-play status, are all
        // dereferenced, so none may be null.
        addAttribute("contentSubscriptionMode", playbackInfo.getContentSubscriptionMode());
        addAttribute("subContentSubscriptionMode", playbackInfo.getSubContentSubscriptionMode());
        addAttribute("terminationReason", terminationReason.getMetricValue());
        // Only the selection source type and id are recorded here; the session id used by the
        // generic events is left out.
        addAttribute("selectionSourceType", selectionSourceInfo.getSelectionSourceType().getMetricValue());
        addAttribute("selectionSourceId", selectionSourceInfo.getSelectionSourceId());
        addAttribute("pageType", playbackInitiationInfo.getPlaybackPageType().getMetricValue());
        // Shuffle status is stored as getShufflePlayStatus returns it, while directed-play status
        // goes through its metric value.
        addAttribute("isShufflePlay", playbackInitiationInfo.getShufflePlayStatus());
        addAttribute("isDirectedPlay", playbackInitiationInfo.getDirectedPlayStatus().getMetricValue());
        addAttribute("streamOrDRMTech", mediaPlayerType.getMetricValue());
        addAttribute("asin", playbackInfo.getAsin());
        // The window duration is clamped to the track duration; for example, a 90000 ms window on
        // a 60000 ms track reports the converted 60000.
        addAttribute("durationSeconds", getDurationSeconds(windowDurationMilliseconds, trackDurationMilliseconds));
    }
    /**
     * This class extends MTSEvent directly, so it does not inherit GenericPlaybackEvent's
     * equivalent helper. Out-of-range input, negatives included, yields the maximum.
     */
    private long getDurationMilliseconds(long durationMilliseconds, long maxDurationMilliseconds){
        if (!new RangeValidator().withinRange(durationMilliseconds, 0L, maxDurationMilliseconds)) {
            return maxDurationMilliseconds;
        } else {
            return durationMilliseconds;
        }
    }

    /**
     * Private and called only from addEventAttributes, so subclasses cannot recompute durations
     * through it.
     */
    private long getDurationSeconds(final long durationMilliseconds, final long maxDurationMilliseconds) {
        final long validDurationMilliseconds = getDurationMilliseconds(durationMilliseconds, maxDurationMilliseconds);
        return new EventTimeConverter().convertToRoundedSeconds(validDurationMilliseconds);
    }

    /**
     * Sets the alexaTtsIpdMilliseconds; only positive values are recorded.
     *
     * @param exchangeResponseIpdMillis elapsed time in milliseconds
     */
    public void setAlexaTtsIpdMilliseconds(final long exchangeResponseIpdMillis) {
        // Zero and negative values are dropped, so the attribute is absent rather than recorded as
        // 0.
        if (exchangeResponseIpdMillis > 0) {
            addAttribute("alexaTtsIpdMilliseconds", exchangeResponseIpdMillis);
        }
    }

    /**
     * Sets the is on demand queue status
     * @param isOnDemandQueue  is on demand queue
     */
    protected void setIsOnDemandQueue(final boolean isOnDemandQueue) {
        // Stored as the text true or false rather than as a boolean value.
        addAttribute("isOnDemandQueue", Boolean.toString(isOnDemandQueue));
    }

    /**
     * Replaces the termination reason attribute; a null reason leaves it unchanged.
     * @param terminationReason the new termination reason
     */
    public void setTerminationReason(final TerminationReason terminationReason) {
        if (terminationReason != null) {
            addAttribute("terminationReason", terminationReason.getMetricValue());
        }
    }

}
