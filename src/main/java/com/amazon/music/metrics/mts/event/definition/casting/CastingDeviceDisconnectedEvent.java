/*
 * Records a castingTerminated event, version 2, when casting to a remote device ends. It carries
 * the same device attributes as the connected event, plus the reason the session ended instead of
 * a latency.
 */
package com.amazon.music.metrics.mts.event.definition.casting;

import com.amazon.music.metrics.mts.event.types.TerminationReason;

/**
 * This metric event represents the attributes captured when
 * casting to a remote device is terminated.
 */

public class CastingDeviceDisconnectedEvent extends CastingEvent {

    public CastingDeviceDisconnectedEvent(final String subDeviceName,
                                          final String targetDeviceModel,
                                          final String targetDeviceType,
                                          final String castingProtocol,
                                          final TerminationReason terminationReason,
                                          final long castingVersion) {
        super("castingTerminated", 2, castingProtocol, castingVersion);
        // subDeviceName is always sent, as an empty string when null. Model and type are omitted
        // when null.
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
        // A null reason throws NullPointerException. Otherwise the constant's text is sent, not a
        // metric value.
        addAttribute("terminationReason", terminationReason.name());
    }
}
