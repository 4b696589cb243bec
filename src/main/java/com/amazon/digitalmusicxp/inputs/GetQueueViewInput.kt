/*
 * Requires customer id, queue id and device context; the entity reference, direction, track count
 * and parental controls are nullable without defaults, and init passes each instance to freeze.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.enums.QueueViewDirectionEnum
import com.amazon.digitalmusicxp.freeze

data class GetQueueViewInput(
  val customerId: String,
  val queueId: String,
  val deviceContext: DeviceContextInput,
  val currentEntityReferenceId: String?,
  val direction: QueueViewDirectionEnum?,
  val desiredNumberOfTracks: Int?,
  val allowedParentalControls: ParentalControlsInput?
) {
  init {
    freeze(this)
  }
}
