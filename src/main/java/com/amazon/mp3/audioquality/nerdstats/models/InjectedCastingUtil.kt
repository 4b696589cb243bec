package com.amazon.mp3.audioquality.nerdstats.models

/**
 * Interface for the CastingUtil that we inject downstream
 */
interface InjectedCastingUtil {
    // Returns true if casting to a device of any kind
    fun isCasting(): Boolean

    // Returns true if casting to an alexa device
    fun isCastingToAlexa(): Boolean

    // Returns true if casting to a chromecast device
    fun isCastingToChromecast(): Boolean
}
