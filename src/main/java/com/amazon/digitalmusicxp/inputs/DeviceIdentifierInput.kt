/*
 * Holds a non-null device id and type, passing every new instance to freeze.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.freeze

data class DeviceIdentifierInput(
  val deviceId: String,
  val deviceType: String
) {
  init {
    freeze(this)
  }
}
