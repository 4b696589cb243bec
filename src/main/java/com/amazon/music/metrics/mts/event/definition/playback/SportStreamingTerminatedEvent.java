/*
 * Records the end of a sport stream as a "sportStreamingTerminated" event at schema version 2.
 * Enum arguments become metric values, with "" used when one is null. Transfer speed, duration in
 * seconds and rebuffer count are recorded as raw numbers. Unlike the rebuffering event, a null
 * bitrate here is tolerated.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.BitRate;
import com.amazon.music.metrics.mts.event.types.CacheHitStatus;
import com.amazon.music.metrics.mts.event.types.EntityIdType;
import com.amazon.music.metrics.mts.event.types.EntityType;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.MediaType;
import com.amazon.music.metrics.mts.event.types.TerminationReason;

public class SportStreamingTerminatedEvent extends MTSEvent {

    public SportStreamingTerminatedEvent(
            final String entityId,
            final EntityIdType entityIdType,
            final EntityType entityType,
            final String mediaContentId,
            final MediaType mediaType,
            final String source,
            final String contentSubscriptionMode,
            final BitRate streamBitrateKbps,
            final long transferSpeedBps,
            final MediaPlayerType mediaPlayerType,
            final CacheHitStatus cacheHitStatus,
            final TerminationReason terminationReason,
            final long durationSeconds,
            final long rebufferCount,
            final String mediaPlayerName) {
        // Event name and schema version are fixed for every instance of this class.
        super("sportStreamingTerminated", 2L);

        addAttribute("entityId", entityId);
        addAttribute("entityIdType", entityIdType != null ? entityIdType.getMetricValue() : "");
        addAttribute("entityType", entityType);
        addAttribute("mediaContentId", mediaContentId);
        addAttribute("mediaType", mediaType);
        addAttribute("source", source);
        addAttribute("contentSubscriptionMode", contentSubscriptionMode != null ? contentSubscriptionMode : "");
        // A null bitrate becomes "", so this event can be built without bitrate information.
        addAttribute("bitrates", streamBitrateKbps != null ? streamBitrateKbps.getMetricValue() : "");
        // Transfer speed is not range-checked here, unlike StreamingTerminatedEvent, which rejects
        // values outside its range.
        addAttribute("transferSpeedBPS", transferSpeedBps);
        addAttribute("streamOrDRMTech", mediaPlayerType != null ? mediaPlayerType.getMetricValue() : "");
        addAttribute("cacheHitStatus", cacheHitStatus != null ? cacheHitStatus.getMetricValue() : "");
        // A null termination reason still writes the key, with "" as its value.
        addAttribute("terminationReason", terminationReason != null ? terminationReason.getMetricValue() : "");
        // Duration is reported in seconds here, whereas the rebuffering event reports
        // milliseconds.
        addAttribute("durationSeconds", durationSeconds);
        // rebufferCount is recorded as given; nothing here ties it to any rebuffering events
        // actually sent.
        addAttribute("rebufferCount", rebufferCount);
        addAttribute("mediaPlayerName", mediaPlayerName);
    }

}
