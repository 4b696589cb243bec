package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/**
 * Identifies the device that an entity is associated with
 * @property deviceId Device identifier of the device
 * @property deviceType Device type of the device
 */
data class DeviceIdentifier(val deviceId: String, val deviceType: String) {
    /**
     * Same fields as DeviceContext but a separate type, so the two are never equal to each other;
     * each instance is frozen on construction.
     */
    init { freeze(this) }
}
