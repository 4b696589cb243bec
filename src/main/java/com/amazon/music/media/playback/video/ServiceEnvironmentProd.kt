/*
 * Supplies the production endpoint table that ServiceEnvironment reads once, in its constructor,
 * for getUrl to look up. Ten marketplace ids map to a playbackToken path: USA and ROW_NA use NA,
 * JAPAN and ROW_FE use FE, and the rest use EU. Any other marketplace makes getUrl throw
 * IllegalArgumentException.
 */
package com.amazon.music.media.playback.video

import com.amazon.music.marketplace.Marketplace

class ServiceEnvironmentProd : ServiceEnvironment("VideoServiceDelivery_Prod") {
    override fun getContent(): Map<String, String> = buildMap {
        // The service's host, which the system property videodelivery.endpoint may point elsewhere.
        val host = System.getProperty("videodelivery.endpoint", "https://music.amazon.com")
        put(Marketplace.USA.obfuscatedId, "$host/NA/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.UK.obfuscatedId, "$host/EU/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.GERMANY.obfuscatedId, "$host/EU/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.JAPAN.obfuscatedId, "$host/FE/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.FRANCE.obfuscatedId, "$host/EU/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.ITALY.obfuscatedId, "$host/EU/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.SPAIN.obfuscatedId, "$host/EU/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.ROW_NA.obfuscatedId, "$host/NA/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.ROE_EU.obfuscatedId, "$host/EU/api/dmvds/videoDelivery/playbackToken/")
        put(Marketplace.ROW_FE.obfuscatedId, "$host/FE/api/dmvds/videoDelivery/playbackToken/")
    }
}
