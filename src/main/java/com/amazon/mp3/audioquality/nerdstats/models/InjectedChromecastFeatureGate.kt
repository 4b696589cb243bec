package com.amazon.mp3.audioquality.nerdstats.models

/**
 * Interface for the feature gate that we inject downstream
 */
interface InjectedChromecastFeatureGate {
    // Returns true if Chromecast spatial is enabled
    fun isChromecastSpatialEnabled(): Boolean
}
