/*
 * Holds the queue id and source device for a queue-transfer seed, plus an optional
 * playback-management flag and metrics context, and calls freeze() once construction finishes.
 * Equality, hashing and the string form all cover the same four properties, including the private
 * metrics context.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.freeze

class QueueIdTransferSeedContextInput(
  val queueId: String,
  val sourceDevice: DeviceIdentifierInput,
  val shouldManagePlayback: Boolean? = null,
  private val metricsContext: MetricsContextInput? = null
) {
  init {
    freeze()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is QueueIdTransferSeedContextInput) return false
    if (queueId != other.queueId) return false
    if (sourceDevice != other.sourceDevice) return false
    if (shouldManagePlayback != other.shouldManagePlayback) return false
    if (metricsContext != other.metricsContext) return false
    return true
  }

  /**
   * Folds each property in declaration order with multiplier 31, counting a null optional as 0, so
   * objects that are equal under equals() hash alike.
   */
  override fun hashCode(): Int {
    var result = queueId.hashCode()
    result = 31 * result + sourceDevice.hashCode()
    result = 31 * result + (shouldManagePlayback?.hashCode() ?: 0)
    result = 31 * result + (metricsContext?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "QueueIdTransferSeedContextInput(queueId=$queueId, sourceDevice=$sourceDevice, shouldManagePlayback=$shouldManagePlayback, metricsContext=$metricsContext)"
}
