/*
 * Declares the library searches run against the local database: a full search for a term, a
 * see-more page for one entity type, and an ownership lookup for given tracks. Each takes an
 * offline flag and an optional page size.
 */
package com.amazon.music.find.data.database

import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.find.model.search.ContentOwnershipItem
import com.amazon.music.find.model.search.GenericSearchResponse
import com.amazon.music.find.model.search.SearchFollowSource
import com.amazon.music.find.model.search.SeeMoreResponse
import com.amazon.music.search.SpellCorrections

/**
 * Library search queries performed on database.
 *
 */
interface LibrarySearchDao {
    fun query(
        searchTerm: String,
        isOffline: Boolean,
        searchFilterSelections: SearchFilterSelections,
        spellCorrections: SpellCorrections?,
        pageSize: Int?,
        searchFollowSource: SearchFollowSource,
    ): GenericSearchResponse

    fun seeMore(
        searchTerm: String,
        isOffline: Boolean,
        entityType: EntityType,
        searchFilterSelections: SearchFilterSelections,
        pageSize: Int?,
        searchFollowSource: SearchFollowSource,
    ): SeeMoreResponse

    /**
     * Accepts both track ids and ASINs and returns one ContentOwnershipItem list for them.
     */
    fun requestState(
        trackIds: List<Long>,
        trackAsins: List<String>,
        isOffline: Boolean,
        pageSize: Int?,
    ): List<ContentOwnershipItem>
}
