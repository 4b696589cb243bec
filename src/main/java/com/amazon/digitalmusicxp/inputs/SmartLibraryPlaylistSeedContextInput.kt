/*
 * Identifies a smart library playlist seed by an enum id and a metrics context, with equality and
 * hashing over both private fields.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.enums.SmartLibraryPlaylistIdentifierEnum

class SmartLibraryPlaylistSeedContextInput {
  private var id: SmartLibraryPlaylistIdentifierEnum? = null
  private var metricsContextInput: MetricsContextInput? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SmartLibraryPlaylistSeedContextInput) return false
    if (id != other.id) return false
    if (metricsContextInput != other.metricsContextInput) return false
    return true
  }

  /**
   * Null fields count as 0, so an instance with both fields null hashes to 31*0+0 = 0, which
   * agrees with equals treating two nulls as equal.
   */
  override fun hashCode(): Int {
    var result = id?.hashCode() ?: 0
    result = 31 * result + (metricsContextInput?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "SmartLibraryPlaylistSeedContextInput(id=$id, metricsContextInput=$metricsContextInput)"
  }
}
