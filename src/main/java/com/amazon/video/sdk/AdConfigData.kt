/*
 * Carries an advertising ID and opt-out flag; the default config opts out.
 */
package com.amazon.video.sdk

internal data class AdConfigData(override val advertisingId: String, override val optOut: Boolean) : AdConfig {
    companion object {
        val defaultConfig: AdConfigData = AdConfigData(advertisingId = "null", optOut = true)
    }
}
