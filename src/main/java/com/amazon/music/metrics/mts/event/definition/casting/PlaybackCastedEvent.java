package com.amazon.music.metrics.mts.event.definition.casting;

/**
 * This metric event represents the attributes captured when
 * playback is casted to a remote device, with the latency it took.
 */

public class PlaybackCastedEvent extends CastingEvent {

    public PlaybackCastedEvent(final String castingProtocol,
                               final long playbackCastedLatency,
                               final long castingVersion) {
        super("playbackCasted", 1, castingProtocol, castingVersion);
        // The latency is taken as given in milliseconds, and the attribute name states that unit.
        // No conversion or range check is done here.
        addAttribute("playbackCastedLatencyInMS", playbackCastedLatency);
    }
}
