package com.amazon.music.platform.playback.data

/**
 * How the play queue of an entity is driven: by the cloud queue service (ONLINE) or on the device
 * (LOCAL).
 */
enum class PlayQueueInteractionPattern {
    /**
     * The queue is kept by the cloud queue service.
     */
    ONLINE,
    /**
     * The queue is kept on the device.
     */
    LOCAL
}
