/*
 * Search API that answers every query and see-more request with a default-constructed response and
 * ignores all of its arguments. Each call returns an Observable that emits that one response and
 * then completes, so callers subscribe as usual while no search is run.
 */
package com.amazon.music.find.api

import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.find.model.search.GenericSearchResponse
import com.amazon.music.find.model.search.SeeMoreResponse
import com.amazon.music.find.service.ExecutionContext
import com.amazon.music.search.SpellCorrections
import io.reactivex.rxjava3.core.Observable

class EmptyRemoteSearchApi : SearchApi<GenericSearchResponse> {
    override fun query(
        executionContext: ExecutionContext,
        query: String,
        enableSpellCorrections: Boolean,
        spellCorrections: SpellCorrections?,
        isOffline: Boolean,
        searchFilterSelections: SearchFilterSelections,
        queryMetadata: String?,
        pageSize: Int?
    ): Observable<GenericSearchResponse> {
        // A new response object is built on each call, so separate subscribers never share one
        // instance.
        return Observable.just(GenericSearchResponse())
    }

    override fun seeMore(
        executionContext: ExecutionContext,
        query: String,
        enableSpellCorrections: Boolean,
        spellCorrections: SpellCorrections?,
        entityType: EntityType,
        pageToken: String?,
        isOffline: Boolean,
        searchFilterSelections: SearchFilterSelections,
        queryMetadata: String?,
        pageSize: Int?
    ): Observable<SeeMoreResponse> {
        return Observable.just(SeeMoreResponse())
    }
}
