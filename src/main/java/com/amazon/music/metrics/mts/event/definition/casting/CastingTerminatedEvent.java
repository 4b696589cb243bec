package com.amazon.music.metrics.mts.event.definition.casting;

import com.amazon.music.metrics.mts.event.types.TerminationReason;

/**
 * This metric event marks that casting to a remote device has ended, and why.
 * Posted on the event bus and forwarded by CastingEventSubscriber.
 */
public class CastingTerminatedEvent extends CastingEvent {

    public CastingTerminatedEvent(final String castingProtocol,
                                  final TerminationReason terminationReason,
                                  final long castingVersion) {
        // A null terminationReason throws NullPointerException when its name is read below, after
        // the base event has been built.
        super("castingTerminated", 1, castingProtocol, castingVersion);
        // Sent as name(), as CastingDeviceDisconnectedEvent does.
        addAttribute("terminationReason", terminationReason.name());
    }
}
