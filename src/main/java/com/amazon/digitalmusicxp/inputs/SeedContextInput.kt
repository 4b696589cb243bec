/*
 * Pairs an optional context type with a required string value as one seed-context entry, calling
 * freeze() after construction.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.enums.SeedContextTypeEnum
import com.amazon.digitalmusicxp.freeze

class SeedContextInput(
  val contextType: SeedContextTypeEnum?,
  val contextValue: String
) {
  init {
    freeze()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SeedContextInput) return false
    if (contextType != other.contextType) return false
    if (contextValue != other.contextValue) return false
    return true
  }

  /**
   * A null contextType contributes 0, so the hash is then just contextValue.hashCode(); otherwise
   * it is 31 times the type's hash plus that value's hash.
   */
  override fun hashCode(): Int {
    var result = contextType?.hashCode() ?: 0
    result = 31 * result + contextValue.hashCode()
    return result
  }

  override fun toString(): String {
    return "SeedContextInput(contextType=$contextType, contextValue=$contextValue)"
  }
}
