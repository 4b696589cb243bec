package com.amazon.mp3.audioquality.nerdstats.models

/**
 * Interface for the connectivity util that we inject downstream
 */
interface InjectedConnectivityUtil {
    // Returns true if any type of internet connection is established
    fun hasAnyInternetConnection(): Boolean

    // Returns true if wifi connection is established
    fun isWifiConnected(): Boolean
}
