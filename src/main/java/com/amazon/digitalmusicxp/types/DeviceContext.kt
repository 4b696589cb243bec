package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/**
 * Identifies a device
 * @property deviceId Device identifier of the device
 * @property deviceType Device type of the device
 */
data class DeviceContext(val deviceId: String, val deviceType: String) {
    /**
     * Each instance is passed to freeze as soon as it is constructed, so every DeviceContext goes
     * through it.
     */
    init { freeze(this) }
}
