/*
 * Holds queue limits, a time to live and default capability identifiers, all with private setters
 * so outside code can read but not assign them. equals and hashCode cover all six fields,
 * including the private id.
 */
package com.amazon.digitalmusicxp.types

class Setting {
  private var id: String? = null

  /**
   * Int settings stay 0, and String or object settings stay null, until the class itself assigns
   * them.
   */
  var maxEntitiesPerQueueSequenceSlice: Int = 0
    private set

  var maxQueueSize: Int = 0
    private set

  var queueTtlInSeconds: Int = 0
    private set

  var defaultQueueCapabilityIds: DefaultQueueCapabilityIds? = null
    private set

  var defaultQueueEntityCapabilitiesId: String? = null
    private set

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Setting) return false

    if (id != other.id) return false
    if (maxEntitiesPerQueueSequenceSlice != other.maxEntitiesPerQueueSequenceSlice) return false
    if (maxQueueSize != other.maxQueueSize) return false
    if (queueTtlInSeconds != other.queueTtlInSeconds) return false
    if (defaultQueueCapabilityIds != other.defaultQueueCapabilityIds) return false
    if (defaultQueueEntityCapabilitiesId != other.defaultQueueEntityCapabilitiesId) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id?.hashCode() ?: 0
    // Int fields join the hash as their raw value. For example, with everything at its default
    // except maxQueueSize 1, the steps give 0, 0, 1, 31, 961, 29791.
    result = 31 * result + maxEntitiesPerQueueSequenceSlice
    result = 31 * result + maxQueueSize
    result = 31 * result + queueTtlInSeconds
    result = 31 * result + (defaultQueueCapabilityIds?.hashCode() ?: 0)
    result = 31 * result + (defaultQueueEntityCapabilitiesId?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "Setting(id=$id, maxEntitiesPerQueueSequenceSlice=$maxEntitiesPerQueueSequenceSlice, maxQueueSize=$maxQueueSize, queueTtlInSeconds=$queueTtlInSeconds, defaultQueueCapabilityIds=$defaultQueueCapabilityIds, defaultQueueEntityCapabilitiesId=$defaultQueueEntityCapabilitiesId)"
  }


}
