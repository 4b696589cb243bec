/*
 * Records a sub-device connection, copying the device type and playback instance id into
 * attributes without any null check.
 */
package com.amazon.music.metrics.mts.event.definition.subDevice;

import com.amazon.music.metrics.mts.MTSEvent;

public class SubDeviceConnectedEvent extends MTSEvent {

    public SubDeviceConnectedEvent(String subDeviceType, String playbackInstanceId) {
        super("subDeviceConnected", 1L);

        addAttribute("subDeviceType", subDeviceType);
        addAttribute("playbackInstanceId", playbackInstanceId);
    }
}
