/*
 * Groups one customer's settings for one device (locale, timezone, ad context and parental
 * controls) with creation and update times into a data class of read-only properties.
 */
package com.amazon.digitalmusicxp.models

import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.enums.SupportedFeatureEnum
import com.amazon.digitalmusicxp.types.AdContext
import com.amazon.digitalmusicxp.types.ParentalControls

data class CustomerDeviceSettings(
    val customerId: String,
    val deviceId: String,
    val deviceType: String,
    val id: String? = null,
    val sessionId: String? = null,
    val locale: String,
    val languageOfPreference: List<String>? = null,
    val timezone: String,
    val adContext: AdContext,
    val parentalControls: ParentalControls,
    val supportedFeatures: List<SupportedFeatureEnum>? = null,
    val createdAt: Long,
    val updatedAt: Long,
) {
    /**
     * Runs on every construction, including each copy(), so every instance reaches freeze.
     */
    init {
        this.freeze()
    }
}
