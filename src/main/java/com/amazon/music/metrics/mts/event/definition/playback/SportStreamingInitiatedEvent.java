/*
 * Records the start of a sport stream as a "sportStreamingInitiated" event at schema version 2,
 * built entirely in the constructor. Enum-typed arguments are converted to their metric values,
 * and an empty string is used when one is null. entityType and mediaType are passed as objects,
 * and the plain strings are passed through unchecked.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.BitRate;
import com.amazon.music.metrics.mts.event.types.EntityIdType;
import com.amazon.music.metrics.mts.event.types.EntityType;
import com.amazon.music.metrics.mts.event.types.InitiationReason;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.MediaType;

public class SportStreamingInitiatedEvent extends MTSEvent {

    public SportStreamingInitiatedEvent(
            final String entityId,
            final EntityIdType entityIdType,
            final EntityType entityType,
            final String mediaContentId,
            final MediaType mediaType,
            final String source,
            final String contentSubscriptionMode,
            final long initialPlaybackDelayMilliseconds,
            final InitiationReason initiationReason,
            final BitRate streamBitrateKbps,
            final MediaPlayerType mediaPlayerType,
            final String mediaPlayerName) {
        // Event name and schema version are fixed here, so every instance of this class reports
        // the same name and version.
        super("sportStreamingInitiated", 2L);

        addAttribute("entityId", entityId);
        // A null entityIdType becomes "" rather than skipping the key, so the attribute is always
        // present.
        addAttribute("entityIdType", entityIdType != null ? entityIdType.getMetricValue() : "");
        // Unlike entityIdType, entityType and mediaType are handed over as objects with no null
        // substitution.
        addAttribute("entityType", entityType);
        addAttribute("mediaContentId", mediaContentId);
        addAttribute("mediaType", mediaType);
        addAttribute("source", source);
        // A null subscription mode is replaced by "" so that the key carries a value.
        addAttribute("contentSubscriptionMode", contentSubscriptionMode != null ? contentSubscriptionMode : "");
        // The initial playback delay is recorded as given, with no range check in this class.
        addAttribute("initialPlaybackDelayMilliseconds", initialPlaybackDelayMilliseconds);
        addAttribute("initiationReason", initiationReason != null ? initiationReason.getMetricValue() : "");
        addAttribute("bitrates", streamBitrateKbps != null ? streamBitrateKbps.getMetricValue() : "");
        addAttribute("streamOrDRMTech", mediaPlayerType != null ? mediaPlayerType.getMetricValue() : "");
        // mediaPlayerName is passed through without a null check, unlike the player type above it.
        addAttribute("mediaPlayerName", mediaPlayerName);
    }

}
