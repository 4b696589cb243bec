package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/**
 * QueueIdTransferSeed identifies the queue and source device of a transfer.
 */
public data class QueueIdTransferSeed(
    val queueId: String,

    val sourceDevice: DeviceIdentifier,

    val shouldManagePlayback: Boolean?
) {
    /**
     * shouldManagePlayback is nullable but has no default, so callers must pass it explicitly,
     * even as null.
     */
    init {
        this.freeze()
    }
}
