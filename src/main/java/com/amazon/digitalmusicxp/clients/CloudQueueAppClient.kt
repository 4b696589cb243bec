/*
 * Declares one operation that starts a cloud queue from a title, customer, device context and
 * queue seeds, and returns the resulting PlayQueue or a failure inside an Outcome.
 */
package com.amazon.digitalmusicxp.clients

import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.inputs.PlaybackOptionsInput
import com.amazon.digitalmusicxp.models.CustomerDeviceSettings
import com.amazon.digitalmusicxp.models.PlayQueue
import com.amazon.digitalmusicxp.types.BasicQueueSeed
import com.amazon.digitalmusicxp.types.DeviceContext
import com.amazon.digitalmusicxp.types.StartAt

/**
 * Kotlin version of client for accessing data from the CloudQueue service's appClient
 */
public interface CloudQueueAppClient {
    /**
     * customerDeviceSettings must be passed but may be null, and the last four arguments default
     * to null when omitted.
     */
    public fun startCloudQueue(
        title: String,
        customerId: String,
        deviceContext: DeviceContext,
        queueSeeds: List<BasicQueueSeed>,
        customerDeviceSettings: CustomerDeviceSettings?,
        startAt: StartAt? = null,
        targetDeviceContext: DeviceContext? = null,
        playbackOptions: PlaybackOptionsInput? = null,
        queueId: String? = null,
    ): Outcome<PlayQueue>
}
