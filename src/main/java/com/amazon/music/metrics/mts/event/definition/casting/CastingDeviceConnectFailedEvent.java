/*
 * Records a castingConnectFailed event, version 2. CastingEvent adds its protocol and casting
 * version attributes.
 */
package com.amazon.music.metrics.mts.event.definition.casting;

public class CastingDeviceConnectFailedEvent extends CastingEvent {

    public CastingDeviceConnectFailedEvent(final String castingProtocol,
                                           final CastingConnectFailedType castingConnectFailedType,
                                           final long castingVersion) {
        super("castingConnectFailed", 2, castingProtocol, castingVersion);
        // name() gives the constant's text, such as TIMED_OUT. A null type throws
        // NullPointerException.
        addAttribute("castingConnectFailedType", castingConnectFailedType.name());
    }
}
