/*
 * Builds the shared attributes for playback events that report how far into a track playback has
 * got; concrete subclasses supply the event name and schema version. Both constructors lead into
 * addEventAttributes, which copies track identity and subscription modes from TrackPlaybackInfo
 * and converts the progress value. It appends the selection source and termination reason only
 * when they are present. Subclasses call setIsOnDemandQueue and setIsShufflePlay after
 * construction to add boolean flags as strings.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.EventTimeConverter;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.music.metrics.util.StringUtil;

abstract class PlaybackThresholdEvent extends MTSEvent {

    /**
     * Convenience form for events with no termination reason: it delegates with a null reason, so
     * no terminationReason attribute is written.
     */
    protected PlaybackThresholdEvent(final String eventName, final long eventSchemaVersion,
            final TrackPlaybackInfo trackPlaybackInfo, final long trackProgressMillis,
            final SelectionSourceInfo mediaQueueInfo) {
        this(eventName, eventSchemaVersion, trackPlaybackInfo, trackProgressMillis, mediaQueueInfo, null);
    }

    protected PlaybackThresholdEvent(final String eventName, final long eventSchemaVersion,
            final TrackPlaybackInfo trackPlaybackInfo, final long trackProgressMillis,
            final SelectionSourceInfo mediaQueueInfo, TerminationReason terminationReason) {

        super(eventName, eventSchemaVersion);
        addEventAttributes(trackPlaybackInfo, trackProgressMillis, mediaQueueInfo, terminationReason);
    }

    /**
     * trackPlaybackInfo must be non-null because its getters are called without a check;
     * selectionSourceInfo and terminationReason may be null and are then left out.
     */
    private void addEventAttributes(final TrackPlaybackInfo trackPlaybackInfo, final long trackProgressMillis,
            final SelectionSourceInfo selectionSourceInfo, final TerminationReason terminationReason) {
        String asin = trackPlaybackInfo.getAsin();
        String objectId = trackPlaybackInfo.getCloudDriveObjectId();
        // When both identifiers are null or whitespace, both are reported as "0". For example,
        // asin " " with objectId null gives asin "0" and cdObjectId "0". If only one is blank,
        // both are passed through unchanged.
        if (StringUtil.isNullOrWhiteSpace(asin) && StringUtil.isNullOrWhiteSpace(objectId)) {
            asin = "0";
            objectId = "0";
        }

        addAttribute("asin", asin);
        addAttribute("cdObjectId", objectId);
        addAttribute("contentSubscriptionMode", trackPlaybackInfo.getContentSubscriptionMode());
        addAttribute("subContentSubscriptionMode", trackPlaybackInfo.getSubContentSubscriptionMode());
        // Progress arrives in milliseconds and is reported through EventTimeConverter's
        // rounded-seconds conversion.
        addAttribute("trackProgress",
                new EventTimeConverter().convertToRoundedSeconds(trackProgressMillis));
        
        // Each selection-source part is checked separately, so a known id with a null type still
        // records selectionSourceId.
        if (selectionSourceInfo != null) {
            if (selectionSourceInfo.getSelectionSourceType() != null) {
                addAttribute("selectionSourceType",
                        selectionSourceInfo.getSelectionSourceType().getMetricValue());
            }     
            if (selectionSourceInfo.getSelectionSourceId() != null) {
                addAttribute("selectionSourceId", selectionSourceInfo.getSelectionSourceId());
            }
        }

        if (terminationReason != null) {
            addAttribute("terminationReason", terminationReason.getMetricValue());
        }
    }

    /**
     * The flag is stored as the string "true" or "false" via Boolean.toString.
     */
    protected void setIsOnDemandQueue(final boolean onDemandQueue) {
        addAttribute("isOnDemandQueue", Boolean.toString(onDemandQueue));
    }

    protected void setIsShufflePlay(final boolean shufflePlay) {
        addAttribute("isShufflePlay", Boolean.toString(shufflePlay));
    }

}
