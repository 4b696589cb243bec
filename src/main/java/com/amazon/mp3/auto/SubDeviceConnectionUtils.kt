/*
 * Keeps the list of connected sub-device types and reports each change to the playback metrics
 * sender. Both public methods follow the same order: send disconnected for every listed device,
 * send the changed device's event with a refresh, push the playback instance id to Podcast, then
 * send connected for every listed device again.
 */
package com.amazon.mp3.auto

import com.amazon.music.media.auto.util.SubDeviceConnectionUtil
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.metrics.mts.MTSMetricsSender
import com.amazon.podcast.Podcast

import java.util.concurrent.CopyOnWriteArrayList

object SubDeviceConnectionUtils : SubDeviceConnectionUtil {
    /**
     * Copy-on-write list, so the loops in connectAllDevices and disconnectAllDevices iterate over
     * a snapshot; the contains checks keep each type listed at most once.
     */
    private val connectedDeviceTypes: MutableList<String> = CopyOnWriteArrayList()

    @Synchronized
    private fun connectAllDevices(shouldRefreshPlaybackInstanceId: Boolean) {
        val mtsMetricsSender: MTSMetricsSender = Playback.getInstance().playbackConfig.mtsMetricsSender
        for (deviceType in connectedDeviceTypes) {
            mtsMetricsSender.sendSubDeviceConnectedEvent(
                    deviceType,
                    shouldRefreshPlaybackInstanceId
            )
        }
    }

    @Synchronized
    private fun disconnectAllDevices(shouldRefreshPlaybackInstanceId: Boolean) {
        val mtsMetricsSender: MTSMetricsSender = Playback.getInstance().playbackConfig.mtsMetricsSender
        for (deviceType in connectedDeviceTypes) {
            mtsMetricsSender.sendSubDeviceDisconnectedEvent(
                    deviceType,
                    shouldRefreshPlaybackInstanceId
            )
        }
    }

    private fun updatePlayBackInstanceIdForPodcast() {
        Podcast.setPlaybackInstanceId(Playback.getInstance().playbackConfig.getPlaybackInstanceId())
    }

    /**
     * With [A] listed, connecting B sends A disconnected, then B connected with refresh, updates
     * Podcast, and sends A connected, leaving [A, B]. Connecting A again does nothing.
     */
    override fun sendSubDeviceConnectedEvent(subDeviceType: String) {
        if (subDeviceType != null) {
            if (!connectedDeviceTypes.contains(subDeviceType)) {
                val mtsMetricsSender = Playback.getInstance().playbackConfig.mtsMetricsSender
                disconnectAllDevices(false)
                mtsMetricsSender.sendSubDeviceConnectedEvent(subDeviceType, true)
                updatePlayBackInstanceIdForPodcast()
                connectAllDevices(false)
                // Added last, so the new device is left out of both the disconnect and reconnect
                // passes.
                connectedDeviceTypes.add(subDeviceType)
            }
        }
    }

    override fun sendSubDeviceDisconnectedEvent(subDeviceType: String) {
        if (subDeviceType != null) {
            if (connectedDeviceTypes.contains(subDeviceType)) {
                val mtsMetricsSender = Playback.getInstance().playbackConfig.mtsMetricsSender
                // Removed first, so the reconnect pass does not re-announce the device being
                // disconnected. A type that is not listed is ignored.
                connectedDeviceTypes.remove(subDeviceType)
                disconnectAllDevices(false)
                mtsMetricsSender.sendSubDeviceDisconnectedEvent(subDeviceType, true)
                updatePlayBackInstanceIdForPodcast()
                connectAllDevices(false)
            }
        }
    }
}
