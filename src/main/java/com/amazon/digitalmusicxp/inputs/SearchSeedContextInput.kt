/*
 * Describes a search seed by type, term, page token and metrics context, with value-based equality
 * and hashing over those four fields.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.enums.SearchTypeEnum

class SearchSeedContextInput {
  /**
   * These four fields are private vars that start at null, and nothing in this class assigns them.
   */
  private var searchType: SearchTypeEnum? = null
  private var searchTerm: String? = null
  private var pageToken: String? = null
  private var metricsContext: MetricsContextInput? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SearchSeedContextInput) return false
    if (searchType != other.searchType) return false
    if (searchTerm != other.searchTerm) return false
    if (pageToken != other.pageToken) return false
    if (metricsContext != other.metricsContext) return false
    return true
  }

  /**
   * Any null field adds 0; for example, with every field null the result is 31*(31*(31*0+0)+0)+0 =
   * 0.
   */
  override fun hashCode(): Int {
    var result = searchType?.hashCode() ?: 0
    result = 31 * result + (searchTerm?.hashCode() ?: 0)
    result = 31 * result + (pageToken?.hashCode() ?: 0)
    result = 31 * result + (metricsContext?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "SearchSeedContextInput(searchType=$searchType, searchTerm=$searchTerm, pageToken=$pageToken, metricsContext=$metricsContext)"
  }
}
