/*
 * Holds deviceId, deviceTypeId and centralDeviceTypeId together, and none of the three may be
 * null.
 */
package com.amazon.music.platform.data

import com.amazon.music.platform.freeze

data class DeviceIdentity(val deviceId: String, val deviceTypeId: String, val centralDeviceTypeId: String) {

    init {
        freeze()
    }
}
