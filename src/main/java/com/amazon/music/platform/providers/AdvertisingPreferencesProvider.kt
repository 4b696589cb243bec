package com.amazon.music.platform.providers

/**
 * Read as a plain property, so implementations answer at the time of each read.
 */
public interface AdvertisingPreferencesProvider : InterfaceProvider {
    /**
     * Check if the user has opted-in behavior based ads.
     */
    public val isBehavioralAdsEnabled: Boolean
}
