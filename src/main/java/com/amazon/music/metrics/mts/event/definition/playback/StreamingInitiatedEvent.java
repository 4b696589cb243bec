/*
 * Records the start of a music stream at schema version 3. Both constructors share
 * addEventAttributes, which copies track identity, subscription modes and the selection source.
 * The public form fixes the name "streamingInitiated" and adds isOnDemandQueue. The protected form
 * takes the event name from a subclass and omits that flag.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;

public class StreamingInitiatedEvent extends MTSEvent {

    /**
     * Lets subclasses report the same attribute set under their own event name; isOnDemandQueue is
     * not written on this path.
     */
    protected StreamingInitiatedEvent(final TrackPlaybackInfo trackPlaybackInfo,
            final SelectionSourceInfo selectionSourceInfo, final String source,
            final boolean isExplicitLanguageFilterOn, final String eventName) {
        super(eventName, 3L);
        addEventAttributes(trackPlaybackInfo, selectionSourceInfo, source);
        addAttribute("isExplicitLanguageFilterOn", isExplicitLanguageFilterOn);
    }

    /**
     * The explicit-language and on-demand flags are added as booleans after the shared attributes.
     */
    public StreamingInitiatedEvent(final TrackPlaybackInfo trackPlaybackInfo,
            final SelectionSourceInfo selectionSourceInfo, final String source,
            final boolean isExplicitLanguageFilterOn, final boolean onDemandQueue) {
        super("streamingInitiated", 3L);
        addEventAttributes(trackPlaybackInfo, selectionSourceInfo, source);
        addAttribute("isExplicitLanguageFilterOn", isExplicitLanguageFilterOn);
        addAttribute("isOnDemandQueue", onDemandQueue);
    }

    /**
     * trackPlaybackInfo, selectionSourceInfo and its selection source type must all be non-null,
     * because each is dereferenced without a check.
     */
    private void addEventAttributes(final TrackPlaybackInfo trackPlaybackInfo,
            final SelectionSourceInfo selectionSourceInfo, final String source) {

        // No fallback is applied here for blank identifiers; the values come as stored in
        // TrackPlaybackInfo.
        addAttribute("cdObjectId", trackPlaybackInfo.getCloudDriveObjectId());
        addAttribute("asin", trackPlaybackInfo.getAsin());
        addAttribute("source", source);
        addAttribute("contentSubscriptionMode", trackPlaybackInfo.getContentSubscriptionMode());
        addAttribute("subContentSubscriptionMode", trackPlaybackInfo.getSubContentSubscriptionMode());
        addAttribute("selectionSourceType", selectionSourceInfo.getSelectionSourceType().getMetricValue());
        addAttribute("selectionSourceId", selectionSourceInfo.getSelectionSourceId());
        // entityType is optional and is added only when TrackPlaybackInfo was built with one.
        if (trackPlaybackInfo.getEntityType() != null) {
            addAttribute("entityType", trackPlaybackInfo.getEntityType());
        }
    }

}
