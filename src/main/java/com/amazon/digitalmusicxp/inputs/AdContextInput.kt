/*
 * Groups a nullable user agent, device family and advertiser id, none of them defaulted.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.enums.DeviceFamilyEnum

data class AdContextInput(
  val userAgent: String?,
  val deviceFamily: DeviceFamilyEnum?,
  val advertiserId: String?
)
