package com.amazon.mp3.catalog.fragment.viewmodel

import kotlin.ranges.IntRange

/**
 * Metadata about a fetched page describing its fetch type and the indices
 * in the page that were modified as a result of this fetch.
 */
class PageFetchInfo(private val fetchType: FetchType, val indicesChanged: IntRange? = null) {

    /**
     * Equality compares fetchType and indicesChanged, so two infos with the same type and range
     * are interchangeable, including when both ranges are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageFetchInfo) return false

        if (fetchType != other.fetchType) return false
        if (indicesChanged != other.indicesChanged) return false

        return true
    }

    /**
     * Kept consistent with equals; a null indicesChanged contributes 0 to the hash.
     */
    override fun hashCode(): Int {
        var result = fetchType.hashCode()
        result = 31 * result + (indicesChanged?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PageFetchInfo(fetchType=$fetchType, indicesChanged=$indicesChanged)"
    }
}
