/*
 * Counterpart of the connection event for a disconnect: the same two attributes and constructor
 * arguments, with only the event type differing.
 */
package com.amazon.music.metrics.mts.event.definition.subDevice;

import com.amazon.music.metrics.mts.MTSEvent;

public class SubDeviceDisconnectedEvent extends MTSEvent {

    public SubDeviceDisconnectedEvent(String subDeviceType, String playbackInstanceId) {
        super("subDeviceDisconnected", 1L);

        addAttribute("subDeviceType", subDeviceType);
        addAttribute("playbackInstanceId", playbackInstanceId);
    }
}
