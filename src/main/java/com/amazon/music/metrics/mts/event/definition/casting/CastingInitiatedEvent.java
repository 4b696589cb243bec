package com.amazon.music.metrics.mts.event.definition.casting;

/**
 * This metric event marks that casting to a remote device has started, over the given protocol.
 * Posted on the event bus and forwarded by CastingEventSubscriber.
 */
public class CastingInitiatedEvent extends CastingEvent {

    public CastingInitiatedEvent(final String castingProtocol, final long castingVersion) {
        // The event name is fixed here. The caller supplies the protocol and version.
        super("castingInitiated", 1, castingProtocol, castingVersion);
    }
}
