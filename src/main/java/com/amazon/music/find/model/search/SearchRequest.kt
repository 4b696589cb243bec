/*
 * Holds the inputs of one search as read-only values: the query text, spell-correction settings,
 * filter selections, offline flag, query metadata and page size. Every parameter has a default, so
 * a bare SearchRequest() has a null query, no filter selections and spell corrections turned on.
 * toString, equals and hashCode are written out by hand over all seven properties.
 */
package com.amazon.music.find.model.search

import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.search.SpellCorrections

class SearchRequest(
  val query: String? = null,
  val enableSpellCorrections: Boolean = true,
  val spellCorrections: SpellCorrections? = null,
  val searchFilterSelections: SearchFilterSelections = SearchFilterSelections.EMPTY_SELECTION,
  val isOffline: Boolean = false,
  val queryMetadata: String? = null,
  val pageSize: Int? = null
) {
  override fun toString(): String {
    return "SearchRequest(query=$query, enableSpellCorrections=$enableSpellCorrections, spellCorrections=$spellCorrections, searchFilterSelections=$searchFilterSelections, isOffline=$isOffline, queryMetadata=$queryMetadata, pageSize=$pageSize)"
  }

  /**
   * Two requests are equal only when all seven properties match under each property's own equals,
   * which keeps equals consistent with hashCode.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SearchRequest) return false

    if (query != other.query) return false
    if (enableSpellCorrections != other.enableSpellCorrections) return false
    if (spellCorrections != other.spellCorrections) return false
    if (searchFilterSelections != other.searchFilterSelections) return false
    if (isOffline != other.isOffline) return false
    if (queryMetadata != other.queryMetadata) return false
    if (pageSize != other.pageSize) return false

    return true
  }

  override fun hashCode(): Int {
    // A null property adds 0 and a boolean adds 1 or 0. For example, a null query with spell
    // corrections on gives 0 first, then 31 * 0 + 1 = 1.
    var result = query?.hashCode() ?: 0
    result = 31 * result + (if (enableSpellCorrections) 1 else 0)
    result = 31 * result + (spellCorrections?.hashCode() ?: 0)
    result = 31 * result + searchFilterSelections.hashCode()
    result = 31 * result + (if (isOffline) 1 else 0)
    result = 31 * result + (queryMetadata?.hashCode() ?: 0)
    result = 31 * result + (pageSize?.hashCode() ?: 0)

    return result
  }
}
