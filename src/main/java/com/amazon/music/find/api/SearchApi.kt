/*
 * Contract for search back ends: query produces a response of type T, which must be a
 * SearchResponse, and seeMore produces a SeeMoreResponse for one EntityType. Both return
 * Observables, so each implementation decides when its work runs.
 */
package com.amazon.music.find.api

import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.find.model.search.SearchResponse
import com.amazon.music.find.model.search.SeeMoreResponse
import com.amazon.music.find.service.ExecutionContext
import com.amazon.music.search.SpellCorrections

import io.reactivex.rxjava3.core.Observable

interface SearchApi<T: SearchResponse> {
    /**
     * Takes the raw query text, offline flag, filter selections, optional spell corrections,
     * optional metadata and optional page size.
     */
    fun query(
        executionContext: ExecutionContext,
        query: String,
        enableSpellCorrections: Boolean,
        spellCorrections: SpellCorrections?,
        isOffline: Boolean,
        searchFilterSelections: SearchFilterSelections,
        queryMetadata: String?,
        pageSize: Int?,
    ): Observable<T>

    /**
     * Adds an entityType and an optional pageToken to the query inputs.
     */
    fun seeMore(
        executionContext: ExecutionContext,
        query: String,
        enableSpellCorrections: Boolean,
        spellCorrections: SpellCorrections?,
        entityType: EntityType,
        pageToken: String?,
        isOffline: Boolean,
        searchFilterSelections: SearchFilterSelections,
        queryMetadata: String?,
        pageSize: Int?,
    ): Observable<SeeMoreResponse>
}
