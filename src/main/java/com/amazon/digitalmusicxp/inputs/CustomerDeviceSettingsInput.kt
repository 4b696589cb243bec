/*
 * Gathers a customer device's identity, session, locale, ad, parental and feature settings; all
 * eleven fields and the list elements are nullable, and none has a default.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.enums.SupportedFeatureEnum

data class CustomerDeviceSettingsInput(
  val customerId: String?,
  val deviceId: String?,
  val deviceType: String?,
  val id: String?,
  val sessionId: String?,
  val locale: String?,
  val languageOfPreference: List<String?>?,
  val timezone: String?,
  val adContext: AdContextInput?,
  val parentalControls: ParentalControlsInput?,
  val supportedFeatures: List<SupportedFeatureEnum?>?
)
