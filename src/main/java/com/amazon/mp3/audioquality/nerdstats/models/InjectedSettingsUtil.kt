package com.amazon.mp3.audioquality.nerdstats.models

/**
 * Interface for the settingsutil that we inject downstream
 */
interface InjectedSettingsUtil {
    // Returns the user preference of multibitrate streaming for wifi
    fun getMultiBitrateStreamingPreferenceForWifi(): String?

    // Returns the user preference of multibitrate streaming for OTA
    fun getMultiBitrateStreamingPreferenceForOTA(): String?

    // Returns if the prioritize downloads setting is enabled
    fun isPrioritizeDownloadsEnabled(): Boolean

    // Returns if the spatial mode setting is enabled
    fun isSpatialModeSettingEnabled(): Boolean
}
