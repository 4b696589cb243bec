/*
 * Records a castingInitiated event, version 2, when a connection to a remote casting device is
 * made. It adds device details and the connect latency on top of the protocol and version
 * attributes that CastingEvent contributes.
 */
package com.amazon.music.metrics.mts.event.definition.casting;

/**
 * This metric event represents the attributes captured when
 * casting to a remote device is initiated.
 */

public class CastingDeviceConnectedEvent extends CastingEvent {

    public CastingDeviceConnectedEvent(final String subDeviceName,
                                       final String targetDeviceModel,
                                       final String targetDeviceType,
                                       final String castingProtocol,
                                       final long castingConnectedLatency,
                                       final long castingVersion) {

        super("castingInitiated", 2, castingProtocol, castingVersion);
        // A null sub-device name is sent as an empty string, so this attribute is always present.
        // The model and type below are simply left out when null.
        if (subDeviceName == null) {
            addAttribute("subDeviceName", "");
        } else {
            addAttribute("subDeviceName", subDeviceName);
        }
        if (targetDeviceModel != null) {
            addAttribute("targetDeviceModel", targetDeviceModel);
        }
        if (targetDeviceType != null) {
            addAttribute("targetDeviceType", targetDeviceType);
        }
        // The latency is sent as a number of milliseconds, under an attribute whose name carries
        // the unit.
        addAttribute("castingConnectedLatencyInMS", castingConnectedLatency);
    }

}
