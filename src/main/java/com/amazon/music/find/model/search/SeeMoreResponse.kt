/*
 * Holds one page of extra results for a single section: the section type, a page token and the
 * items. Equality and hashing cover all three properties. With no arguments it is an empty page
 * whose section type and token are null.
 */
package com.amazon.music.find.model.search

import com.amazon.music.search.SectionType

class SeeMoreResponse(
  val sectionType: SectionType? = null,
  val pageToken: String? = null,
  val searchItems: List<SearchItem> = emptyList()
) {
  override fun toString(): String {
    return "SeeMoreResponse(sectionType=$sectionType, pageToken=$pageToken, searchItems=$searchItems)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SeeMoreResponse) return false

    if (sectionType != other.sectionType) return false
    if (pageToken != other.pageToken) return false
    if (searchItems != other.searchItems) return false

    return true
  }

  override fun hashCode(): Int {
    var result = sectionType?.hashCode() ?: 0
    result = 31 * result + (pageToken?.hashCode() ?: 0)
    result = 31 * result + searchItems.hashCode()

    return result
  }
}
