package com.amazon.music.find.service

import com.amazon.music.find.api.SearchApi
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.find.model.search.GenericSearchResponse
import com.amazon.music.find.model.search.SearchLibrarySource
import com.amazon.music.find.model.search.SearchRequest
import com.amazon.music.find.model.search.SearchResponse
import com.amazon.music.find.model.search.SeeMoreRequest
import com.amazon.music.find.model.search.SeeMoreResponse
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.utils.RxJavaUtils

import io.reactivex.rxjava3.core.Observable

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Routes each search to the library API or the remote API depending on whether the request's
 * filter selections include the my-music filter.
 */
class SearchServiceDefault(
    private val remoteSearchApi: SearchApi<GenericSearchResponse>,
    private val librarySearchApi: SearchApi<GenericSearchResponse>,
    private val uiConfigurationService: UIConfigurationService,
    private val searchFeaturesProvider: SearchFeaturesProvider
) : SearchService {

    init {
        // Runs on every construction, so each new instance reapplies the global RxJava error
        // handler setup.
        RxJavaUtils.configureRxJavaGlobalErrorHandler()
    }

    /**
     * catalogs search string
     * @param executionContext execution context
     * @param query query string
     * @return an [Observable] wrapping [SearchResponse]
     * */
    override fun catalog(executionContext: ExecutionContext, query: String): Observable<SearchResponse> {
        // The second argument is passed positionally to SearchRequest; the library path below uses
        // named arguments instead.
        return search(executionContext, SearchRequest(query, true))
    }

    /**
     * my music search (library search)
     * @param executionContext execution context
     * @param query query string
     * @return an [Observable] wrapping [SearchResponse]
     * */
    override fun library(
        executionContext: ExecutionContext,
        query: String,
        librarySource: SearchLibrarySource
    ): Observable<SearchResponse> {
        // Selecting the my-music filter element is what later sends this request to the library
        // API in search; the library search reads the device source for an offline request.
        return search(
            executionContext,
            SearchRequest(
                query = query,
                searchFilterSelections = SearchFilterSelections(
                    filterMetadata = uiConfigurationService.getFilterMetadata(),
                    selections = mutableListOf(uiConfigurationService.getMyMusicFilterElement())
                ),
                isOffline = librarySource == SearchLibrarySource.DEVICE
            )
        )
    }

    /**
     * Performs search on searchRequest
     * @param searchRequest request query
     * @return an [Observable] wrapping [SearchResponse]
     * */
    override fun search(
        executionContext: ExecutionContext,
        searchRequest: SearchRequest
    ): Observable<SearchResponse> {
        // A null query never reaches either API; the caller gets a single empty response instead.
        return searchRequest.query?.let { query ->
            if (searchRequest.searchFilterSelections.hasMyMusicFilter()) {
                // The result is cast to SearchResponse, so a GenericSearchResponse that is not a
                // SearchResponse fails the stream with a ClassCastException.
                librarySearchApi.query(
                    executionContext,
                    query,
                    searchRequest.enableSpellCorrections,
                    searchRequest.spellCorrections,
                    searchRequest.isOffline,
                    searchRequest.searchFilterSelections,
                    searchRequest.queryMetadata,
                    searchRequest.pageSize
                )
                    .cast(SearchResponse::class.java)
            } else {
                // Every request without the my-music filter goes here, including catalog requests
                // and other filter combinations.
                remoteSearchApi.query(
                    executionContext,
                    query,
                    searchRequest.enableSpellCorrections,
                    searchRequest.spellCorrections,
                    searchRequest.isOffline,
                    searchRequest.searchFilterSelections,
                    searchRequest.queryMetadata,
                    searchRequest.pageSize
                )
                    .cast(SearchResponse::class.java)
            }
        } ?: Observable.just(GenericSearchResponse())
    }

    /**
     * Performs a "see more" query on the resource identified by [SeeMoreRequest.entityType]
     * @param seeMoreRequest the request to perform "see more".
     * @return an [Observable] wrapping [SeeMoreResponse]
     */
    override fun seeMore(
        executionContext: ExecutionContext,
        seeMoreRequest: SeeMoreRequest
    ): Observable<SeeMoreResponse> {
        // The routing rule matches search, but a see-more request has no null-query fallback, so
        // the query is passed through as is.
        return if (seeMoreRequest.searchFilterSelections.hasMyMusicFilter()) {
            librarySearchApi.seeMore(
                executionContext,
                seeMoreRequest.query,
                seeMoreRequest.enableSpellCorrections,
                seeMoreRequest.spellCorrections,
                seeMoreRequest.entityType,
                seeMoreRequest.pageToken,
                seeMoreRequest.isOffline,
                seeMoreRequest.searchFilterSelections,
                seeMoreRequest.queryMetadata,
                seeMoreRequest.pageSize
            )
        } else {
            remoteSearchApi.seeMore(
                executionContext,
                seeMoreRequest.query,
                seeMoreRequest.enableSpellCorrections,
                seeMoreRequest.spellCorrections,
                seeMoreRequest.entityType,
                seeMoreRequest.pageToken,
                seeMoreRequest.isOffline,
                seeMoreRequest.searchFilterSelections,
                seeMoreRequest.queryMetadata,
                seeMoreRequest.pageSize
            )
        }
    }

    companion object {

        /**
         * Named after the class so log lines can be attributed to this service.
         */
        private val logger: Logger = LoggerFactory.getLogger(SearchServiceDefault::class.java.name)
    }
}
