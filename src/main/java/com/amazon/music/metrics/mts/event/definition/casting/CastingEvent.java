package com.amazon.music.metrics.mts.event.definition.casting;

import com.amazon.music.metrics.mts.MTSEvent;

/**
 * Abstract class that is the foundation for all Casting-related Metric Events.
 *
 * Adds 'castingProtocol' and 'castingVersion' attributes.
 */
public abstract class CastingEvent extends MTSEvent {
    public CastingEvent(final String eventName,
                        final long eventVersion,
                        final String castingProtocol,
                        final long castingVersion) {
        // The protocol and version are added before any subclass attributes, so every casting
        // event carries them regardless of subclass.
        super(eventName, eventVersion);
        addAttribute("castingProtocol", castingProtocol);
        addAttribute("castingVersion", castingVersion);
    }
}
