package com.amazon.music.media.auto.util

/**
 *
 * Sends sub-device connection events.
 *
 */
interface SubDeviceConnectionUtil {
    /**
     * Method to be invoked to send the SubDeviceConnected event.
     * @param subDeviceType Type of the sub-device which got connected
     */
    fun sendSubDeviceConnectedEvent(subDeviceType: String)

    /**
     * Method to be invoked to send the SubDeviceDisconnected event.
     * @param subDeviceType Type of the sub-device which got disconnected
     */
    fun sendSubDeviceDisconnectedEvent(subDeviceType: String)
}
