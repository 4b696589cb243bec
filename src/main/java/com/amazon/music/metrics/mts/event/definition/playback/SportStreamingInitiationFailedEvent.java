/*
 * Records a failed attempt to start a sport stream as a "sportStreamingInitiationFailed" event at
 * schema version 2. Like the initiated event, it maps each enum argument to its metric value or to
 * "" when null, and passes strings through as given. It also carries the error message and the
 * selection source, which is split into an id and a type.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.BitRate;
import com.amazon.music.metrics.mts.event.types.EntityIdType;
import com.amazon.music.metrics.mts.event.types.EntityType;
import com.amazon.music.metrics.mts.event.types.InitiationReason;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.MediaType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;

public class SportStreamingInitiationFailedEvent extends MTSEvent {

    public SportStreamingInitiationFailedEvent(final String entityId, final EntityIdType entityIdType,
            final EntityType entityType, final String mediaContentId, final MediaType mediaType,
            final String source, final String contentSubscriptionMode, final BitRate streamBitrateKbps,
            final String errorMessage, final InitiationReason initiationReason,
            final SelectionSourceInfo selectionSourceInfo, final MediaPlayerType mediaPlayerType, final String mediaPlayerName) {
        // Event name and schema version are fixed for every instance of this class.
        super("sportStreamingInitiationFailed", 2L);

        addAttribute("entityId", entityId);
        addAttribute("entityIdType", entityIdType != null ? entityIdType.getMetricValue() : "");
        addAttribute("entityType", entityType);
        addAttribute("mediaContentId", mediaContentId);
        addAttribute("mediaType", mediaType);
        addAttribute("source", source);
        addAttribute("contentSubscriptionMode", contentSubscriptionMode != null ? contentSubscriptionMode : "");
        addAttribute("bitrates", streamBitrateKbps != null ? streamBitrateKbps.getMetricValue() : "");
        // errorMessage is recorded as given; a null message is not replaced with "".
        addAttribute("errorMessage", errorMessage);
        addAttribute("initiationReason", initiationReason != null ? initiationReason.getMetricValue() : "");
        // Only a null selectionSourceInfo yields ""; if the info exists but its id is null, that
        // null id is passed through.
        addAttribute("selectionSourceId", selectionSourceInfo != null ? selectionSourceInfo.getSelectionSourceId() : "");
        // Both the info and its type must be non-null to record a metric value; otherwise "" is
        // written. This event uses the key selectionSourceIdType, not selectionSourceType.
        addAttribute("selectionSourceIdType", selectionSourceInfo != null && selectionSourceInfo.getSelectionSourceType() != null
                                                ? selectionSourceInfo.getSelectionSourceType().getMetricValue() : "");
        // The player type is reported under the key streamOrDRMTech, with "" when null.
        addAttribute("streamOrDRMTech", mediaPlayerType != null ? mediaPlayerType.getMetricValue() : "");
        addAttribute("mediaPlayerName", mediaPlayerName);
    }

}
