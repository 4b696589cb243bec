package com.amazon.music.platform.providers

import com.amazon.music.platform.data.DeviceIdentity

/**
 * Screen sizes are in pixels; locales run from most to least preferred, so the first entry is the
 * preferred one.
 */
public interface DeviceInfoProvider : InterfaceProvider {
    /**
     * The OS version.
     */
    public val osVersion: String

    /**
     * The device manufacturer.
     */
    public val manufacturer: String

    /**
     * The model identifier.
     */
    public val model: String

    /**
     * The screen width, in px.
     */
    public val screenWidth: Int

    /**
     * The screen height, in px.
     */
    public val screenHeight: Int

    /**
     * The screen density.
     */
    public val screenDensity: Float

    /**
     * The user's locales, from most to least preferred.
     */
    public val locales: List<String>

    /**
     * The time zone.
     */
    public val timeZone: String

    /**
     * The device identity.
     */
    public val deviceIdentity: DeviceIdentity

    /**
     * The user agent.
     */
    public val userAgent: String
}
