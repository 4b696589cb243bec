package com.amazon.mp3.audioquality.nerdstats.models

/**
 * Interface for the casting session manager that we inject downstream
 */
interface InjectedCastingSessionManager {
    // Returns the name of the casting device
    fun getCastingDeviceName(): String?
}
