package com.amazon.music.find.service

import com.amazon.music.find.model.search.SearchLibrarySource
import com.amazon.music.find.model.search.SearchRequest
import com.amazon.music.find.model.search.SearchResponse
import com.amazon.music.find.model.search.SeeMoreRequest
import com.amazon.music.find.model.search.SeeMoreResponse
import io.reactivex.rxjava3.core.Observable

/**
 * Each method returns an Observable. search covers the general query, seeMore returns later pages,
 * and catalog and library limit results to one source; library also takes a SearchLibrarySource to
 * select which library to search.
 */
interface SearchService {
    /**
     * Get all suggestions and auto-corrections, autocompletes or intents that match the provided pattern.
     */
    fun search(executionContext: ExecutionContext, searchRequest: SearchRequest): Observable<SearchResponse>

    /**
     * Get paginated results.
     */
    fun seeMore(executionContext: ExecutionContext, seeMoreRequest: SeeMoreRequest): Observable<SeeMoreResponse>

    /**
     * Get catalog results (consisting of entities and entity categories as suggestions and auto-corrections, intents and navigation).
     */
    fun catalog(executionContext: ExecutionContext, query: String): Observable<SearchResponse>

    /**
     * Get library for results (consisting of library entities and library entity categories as suggestions and auto-corrections, intents and navigation).
     */
    fun library(executionContext: ExecutionContext, query: String, librarySource: SearchLibrarySource): Observable<SearchResponse>
}
