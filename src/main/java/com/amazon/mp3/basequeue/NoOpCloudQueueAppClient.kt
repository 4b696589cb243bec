/*
 * Implements CloudQueueAppClient with its single startCloudQueue override. That override takes a
 * title, customer id, device context and queue seeds, plus an optional device settings object,
 * start point, target device, playback options and queue id, and declares an Outcome wrapping a
 * PlayQueue as its result.
 */
package com.amazon.mp3.basequeue

import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.clients.CloudQueueAppClient
import com.amazon.digitalmusicxp.inputs.PlaybackOptionsInput
import com.amazon.digitalmusicxp.models.CustomerDeviceSettings
import com.amazon.digitalmusicxp.models.PlayQueue
import com.amazon.digitalmusicxp.types.BasicQueueSeed
import com.amazon.digitalmusicxp.types.DeviceContext
import com.amazon.digitalmusicxp.types.StartAt

class NoOpCloudQueueAppClient : CloudQueueAppClient {
    override fun startCloudQueue(
        title: String,
        customerId: String,
        deviceContext: DeviceContext,
        queueSeeds: List<BasicQueueSeed>,
        customerDeviceSettings: CustomerDeviceSettings?,
        startAt: StartAt?,
        targetDeviceContext: DeviceContext?,
        playbackOptions: PlaybackOptionsInput?,
        queueId: String?
    ): Outcome<PlayQueue> {
        TODO("Not yet implemented")
    }
}
