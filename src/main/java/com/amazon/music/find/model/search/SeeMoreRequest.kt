/*
 * Holds the inputs of a follow-up request for more results of one entity type. The query and
 * entity type are required. Spell-correction settings, filter selections, page token, offline
 * flag, metadata and page size all have defaults. toString, equals and hashCode are written out by
 * hand over all nine properties, so two requests built from the same arguments compare equal and
 * hash alike.
 */
package com.amazon.music.find.model.search

import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.search.SpellCorrections

class SeeMoreRequest(
  val query: String,
  val entityType: EntityType,
  val enableSpellCorrections: Boolean = true,
  val spellCorrections: SpellCorrections? = null,
  val searchFilterSelections: SearchFilterSelections = SearchFilterSelections.EMPTY_SELECTION,
  val pageToken: String? = null,
  val isOffline: Boolean = false,
  val queryMetadata: String? = null,
  val pageSize: Int? = null
) {
  override fun toString(): String {
    return "SeeMoreRequest(query=$query, entityType=$entityType, enableSpellCorrections=$enableSpellCorrections, spellCorrections=$spellCorrections, searchFilterSelections=$searchFilterSelections, pageToken=$pageToken, isOffline=$isOffline, queryMetadata=$queryMetadata, pageSize=$pageSize)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SeeMoreRequest) return false

    if (query != other.query) return false
    if (entityType != other.entityType) return false
    if (enableSpellCorrections != other.enableSpellCorrections) return false
    if (spellCorrections != other.spellCorrections) return false
    if (searchFilterSelections != other.searchFilterSelections) return false
    // Requests that differ only in pageToken are unequal, so each page of the same query counts as
    // a separate request.
    if (pageToken != other.pageToken) return false
    if (isOffline != other.isOffline) return false
    if (queryMetadata != other.queryMetadata) return false
    if (pageSize != other.pageSize) return false

    return true
  }

  override fun hashCode(): Int {
    // query and entityType are non-null, so their hashes are used directly. Each nullable property
    // adds 0 when it is null.
    var result = query.hashCode()
    result = 31 * result + entityType.hashCode()
    result = 31 * result + (if (enableSpellCorrections) 1 else 0)
    result = 31 * result + (spellCorrections?.hashCode() ?: 0)
    result = 31 * result + searchFilterSelections.hashCode()
    result = 31 * result + (pageToken?.hashCode() ?: 0)
    result = 31 * result + (if (isOffline) 1 else 0)
    result = 31 * result + (queryMetadata?.hashCode() ?: 0)
    result = 31 * result + (pageSize?.hashCode() ?: 0)

    return result
  }
}
