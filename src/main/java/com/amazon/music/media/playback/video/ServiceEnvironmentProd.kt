package com.amazon.music.media.playback.video

import com.amazon.music.marketplace.Marketplace

/**
 * Maps each marketplace id to the playback-token endpoint of its region: NA, EU or FE.
 */
class ServiceEnvironmentProd : ServiceEnvironment("VideoServiceDelivery_Prod") {
    /**
     * This is called during the superclass constructor, so it builds its map only from constants
     * and uses no instance state.
     */
    override fun getContent(): Map<String, String> = buildMap {
        // The UK, Germany, France, Italy, Spain and ROE_EU all share the EU endpoint; ROW_NA goes
        // to NA and ROW_FE to FE. Any marketplace not listed makes getUrl throw.
        put(Marketplace.USA.obfuscatedId, "https://music.amazon.com/NA/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.UK.obfuscatedId, "https://music.amazon.com/EU/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.GERMANY.obfuscatedId, "https://music.amazon.com/EU/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.JAPAN.obfuscatedId, "https://music.amazon.com/FE/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.FRANCE.obfuscatedId, "https://music.amazon.com/EU/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.ITALY.obfuscatedId, "https://music.amazon.com/EU/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.SPAIN.obfuscatedId, "https://music.amazon.com/EU/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.ROW_NA.obfuscatedId, "https://music.amazon.com/NA/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.ROE_EU.obfuscatedId, "https://music.amazon.com/EU/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.ROW_FE.obfuscatedId, "https://music.amazon.com/FE/api/dmvds/videoDelivery/playbackToken/")
    }
}
