/*
 * Classifies where playback data comes from, wired, Wi-Fi, carrier or local, by asking a
 * ConnectivityInfoProvider, and reports it as a metric string that uses the carrier name for
 * over-the-air playback.
 */
package com.amazon.music.metrics.mts.event.types;

import com.amazon.music.metrics.mts.event.ConnectivityInfoProvider;

public enum PlaybackSource {
    WIFI("wifi"),
    WIRED("wired"),
    OTA("carrierName"),
    LOCAL("local"),
    UNKNOWN("");

    private final String mMetricValue;

    PlaybackSource(String aSource) {
        mMetricValue = aSource;
    }

    public static PlaybackSource getSource(ConnectivityInfoProvider provider) {
        // Passing CacheHitStatus.UNKNOWN means the cache state never forces LOCAL, so the result
        // depends only on connectivity.
        return getSource(provider, CacheHitStatus.UNKNOWN);
    }

    /**
     * A FULL cache hit wins before the provider is consulted; otherwise Ethernet beats Wi-Fi and
     * anything else is OTA, so a PARTIAL hit on Wi-Fi gives WIFI.
     */
    public static PlaybackSource getSource(ConnectivityInfoProvider provider, CacheHitStatus cacheHitStatus) {
        if (cacheHitStatus == CacheHitStatus.FULL) {
            return LOCAL;
        }
        if (provider.isEthernetConnected()) {
            return WIRED;
        } else if (provider.isWifiOnlyDevice() || provider.isWifiConnected()) {
            return WIFI;
        }
        return OTA;
    }

    public String getMetricValue() {
        return mMetricValue;
    }

    /**
     * Only OTA substitutes the provider's carrier name; every other constant returns its fixed
     * string.
     */
    public String getMetricValue(ConnectivityInfoProvider provider) {
        switch (this) {
            case OTA:
                return provider.getCarrierName();
        }
        return mMetricValue;
    }
}
