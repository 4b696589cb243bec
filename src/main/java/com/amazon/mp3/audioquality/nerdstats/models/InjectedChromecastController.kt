package com.amazon.mp3.audioquality.nerdstats.models

import com.amazon.music.chromecast.alert.ReceiverAlert

/**
 * Interface for the chromecast controller that we inject downstream
 */
interface InjectedChromecastController {
    // Returns true if Chromecast's spatial toggle is enabled
    fun enableChromecastSpatialToggle(): Boolean

    // Returns true if the chromecast nerd stats channel is active on chromecast
    fun isChromecastNerdStatsChannelActive(): Boolean

    // Returns the chromecast receiver alert
    fun chromecastReceiverAlert(): ReceiverAlert<*>
}
