/*
 * Combines a required customer id, queue id and device context with four optional fields that
 * default to null; init passes each instance to freeze.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.freeze

data class GetNextEntityInput(
  val customerId: String,
  val queueId: String,
  val deviceContext: DeviceContextInput,
  val adContext: AdContextInput? = null,
  val currentEntityReferenceId: String? = null,
  val isUserInitiated: Boolean? = null,
  val allowedParentalControls: ParentalControlsInput? = null
) {
  init {
    freeze(this)
  }
}
