/*
 * Supplies device and environment facts to the shared platform layer: OS release, maker, model,
 * user agent, screen size and density, account device identity, locale and time zone. Build
 * values, the user agent and screen metrics are read once when the instance is built. Device
 * identity, locales and time zone are getters, so each read goes back to credential storage, the
 * current configuration or the default zone.
 */
package com.amazon.mp3.platform.providers

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics

import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.net.UserAgent
import com.amazon.music.platform.data.DeviceIdentity
import com.amazon.music.platform.providers.DeviceInfoProvider

import java.util.GregorianCalendar

class DeviceInfoProviderImpl(private val context: Context) : DeviceInfoProvider {

    /**
     * Read from the application context once; width, height and density below are copied from this
     * snapshot, so later rotations or resizes are not reflected.
     */
    private val displayMetrics: DisplayMetrics = context.applicationContext.resources.displayMetrics

    override val osVersion: String = Build.VERSION.RELEASE

    override val manufacturer: String = Build.MANUFACTURER

    override val model: String = Build.MODEL

    override val userAgent: String = UserAgent.getUserAgent()

    override val screenWidth: Int = displayMetrics.widthPixels

    override val screenHeight: Int = displayMetrics.heightPixels

    override val screenDensity: Float = displayMetrics.density

    override val deviceIdentity: DeviceIdentity get() {
        val storage = AccountCredentialStorage.get(context)
        val deviceId = storage.deviceId
        val deviceType = storage.deviceType
        val centralDeviceType = storage.centralDeviceType
        return DeviceIdentity(deviceId, deviceType, centralDeviceType)
    }

    override val locales: List<String> get() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only the first locale of the user's list is reported, even when several are
            // configured.
            listOf(context.resources.configuration.locales[0].toString())
        } else {
            @Suppress("DEPRECATION")
            listOf(context.resources.configuration.locale.toString())
        }
    }

    /**
     * A new calendar picks up the default time zone at each read, giving an ID such as
     * "Europe/Berlin".
     */
    override val timeZone: String get() = GregorianCalendar().timeZone.id
}
