/*
 * Records a rebuffering stall during a sport stream as a "sportStreamingRequiredRebuffering" event
 * at schema version 2. The constructor maps enum arguments to metric values, with "" for a null
 * value, except the bitrate, which is read directly. It records the stall's duration, load time
 * and transfer speed as raw numbers.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.BitRate;
import com.amazon.music.metrics.mts.event.types.CacheHitStatus;
import com.amazon.music.metrics.mts.event.types.EntityIdType;
import com.amazon.music.metrics.mts.event.types.EntityType;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.MediaType;

public class SportStreamingRequiredRebufferingEvent extends MTSEvent {

    public SportStreamingRequiredRebufferingEvent(
            final String entityId,
            final EntityIdType entityIdType,
            final EntityType entityType,
            final String mediaContentId,
            final MediaType mediaType,
            final String source,
            final String contentSubscriptionMode,
            final BitRate streamBitrateKbps,
            final long durationMilliseconds,
            final long loadTimeMilliseconds,
            final long transferSpeedBps,
            final MediaPlayerType mediaPlayerType,
            final CacheHitStatus cacheHitStatus, 
            final String mediaPlayerName) {
        // Event name and schema version are fixed for every instance of this class.
        super("sportStreamingRequiredRebuffering", 2L);

        addAttribute("entityId", entityId);
        addAttribute("entityIdType", entityIdType != null ? entityIdType.getMetricValue() : "");
        addAttribute("entityType", entityType);
        addAttribute("mediaContentId", mediaContentId);
        addAttribute("mediaType", mediaType);
        addAttribute("source", source);
        // A null subscription mode is written as "".
        addAttribute("contentSubscriptionMode", contentSubscriptionMode != null ? contentSubscriptionMode : "");
        // streamBitrateKbps must be non-null: unlike the other enum arguments, getMetricValue is
        // called on it without a null check, so a null bitrate throws NullPointerException.
        addAttribute("bitrates", streamBitrateKbps.getMetricValue());
        // Duration, load time and transfer speed are recorded as passed, with no range validation
        // here.
        addAttribute("durationMilliseconds", durationMilliseconds);
        addAttribute("loadTimeMilliseconds", loadTimeMilliseconds);
        addAttribute("transferSpeedBPS", transferSpeedBps);
        addAttribute("streamOrDRMTech", mediaPlayerType != null ? mediaPlayerType.getMetricValue() : "");
        // A null cache status is written as "" rather than omitted.
        addAttribute("cacheHitStatus", cacheHitStatus != null ? cacheHitStatus.getMetricValue() : "");
        // mediaPlayerName is passed through as given.
        addAttribute("mediaPlayerName", mediaPlayerName);
    }

}
