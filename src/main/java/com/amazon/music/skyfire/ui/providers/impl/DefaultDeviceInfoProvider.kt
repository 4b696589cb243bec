/*
 * Adapts the platform DeviceInfoProvider to the DeviceInfo interface, mostly by passing its values
 * straight through, with a fixed family string and the numeric screen values turned into strings.
 */
package com.amazon.music.skyfire.ui.providers.impl

import com.amazon.music.platform.providers.DeviceInfoProvider
import com.amazon.music.skyfire.core.network.DeviceInfo

class DefaultDeviceInfoProvider(
    private val provider: DeviceInfoProvider
) : DeviceInfo {
    companion object {
        private const val DEVICE_FAMILY = "MobileAndroid"
    }

    override fun deviceTypeId(): String {
        return provider.deviceIdentity.deviceTypeId
    }

    override fun family(): String {
        return DEVICE_FAMILY
    }

    override fun getUserAgent(): String {
        return provider.userAgent
    }

    override fun id(): String {
        return provider.deviceIdentity.deviceId
    }

    override fun locale(): String {
        // Uses the first locale in the provider's list, or an empty string when that list is
        // empty.
        return provider.locales.firstOrNull() ?: ""
    }

    override fun manufacturer(): String {
        return provider.manufacturer
    }

    override fun model(): String {
        return provider.model
    }

    override fun screenHeight(): String {
        return provider.screenHeight.toString()
    }

    override fun screenScale(): String {
        // Screen scale is reported from the device's screen density, converted to a string.
        return provider.screenDensity.toString()
    }

    override fun screenWidth(): String {
        return provider.screenWidth.toString()
    }

    override fun timeZone(): String {
        return provider.timeZone
    }
}
