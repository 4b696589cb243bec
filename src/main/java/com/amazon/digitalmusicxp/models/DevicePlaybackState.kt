/*
 * Records the playback state of one device's queue as a data class with read-only properties: its
 * sequence name and version, loop and shuffle modes, and an optional current state.
 */
package com.amazon.digitalmusicxp.models

import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.enums.DevicePlaybackStateEnum
import com.amazon.digitalmusicxp.enums.LoopModeEnum
import com.amazon.digitalmusicxp.enums.ShuffleModeEnum
import com.amazon.digitalmusicxp.types.DeviceCurrentPlaybackState

data class DevicePlaybackState(
    val deviceId: String,
    val deviceType: String,
    val queueId: String,
    val customerId: String,
    val id: String? = null,
    val sequenceName: String,
    val sequenceVersion: Int,
    val deviceCurrentPlaybackState: DeviceCurrentPlaybackState? = null,
    val loopMode: LoopModeEnum,
    val shuffleMode: ShuffleModeEnum,
    val djMode: String? = null,
    val playbackContinuationMode: String? = null,
    val playbackState: DevicePlaybackStateEnum,
    val ipAddress: String? = null,
    val createdAt: Long,
    val updatedAt: Long,
) {
    /**
     * Because copy() calls this constructor, every altered copy also passes through freeze here.
     */
    init {
        this.freeze()
    }
}
