/*
 * Wraps the library DAO's synchronous query and seeMore lookups in Observables, so each lookup
 * runs only when subscribed and runs again for each subscriber. A successful subscription emits
 * the DAO's single result and then completes. A SearchServiceException is logged as a warning and
 * emitted as onError, as a new SearchServiceException whose message has a prefix added. Both calls
 * always ask the DAO for SearchFollowSource.FOLLOWED content.
 */
package com.amazon.music.find.api

import com.amazon.music.find.data.database.LibrarySearchDao
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.find.model.search.GenericSearchResponse
import com.amazon.music.find.model.search.SearchFollowSource
import com.amazon.music.find.model.search.SeeMoreResponse
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.service.ExecutionContext
import com.amazon.music.find.service.SearchServiceException
import com.amazon.music.search.SpellCorrections

import io.reactivex.rxjava3.core.Observable

import org.slf4j.LoggerFactory

/**
 * Query the library stored in the Local Database
 */
class LocalLibrarySearchApi(
    private val librarySearchDao: LibrarySearchDao,
    private val searchFeaturesProvider: SearchFeaturesProvider
) : SearchApi<GenericSearchResponse> {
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
        // The lambda runs on the subscribing thread at subscribe time, so the database work
        // happens on whatever scheduler the caller subscribes on.
        return Observable.create {
            try {
                // Exactly one item is emitted, and onComplete follows only after the DAO returns
                // without throwing.
                it.onNext(
                    librarySearchDao
                        .query(
                            searchTerm = query,
                            isOffline = isOffline,
                            searchFilterSelections = searchFilterSelections,
                            spellCorrections = spellCorrections,
                            pageSize = pageSize,
                            searchFollowSource = SearchFollowSource.FOLLOWED
                        )
                )
                it.onComplete()
            } catch (ex: SearchServiceException) {
                // Only SearchServiceException is caught here, and only its message text is kept.
                val message = "Something went wrong while getting library response:${ex.message}"
                logger.warn(message)
                // The new exception is built from the message alone, so the caught exception is
                // not attached to it.
                it.onError(SearchServiceException(message))
            }
        }
    }

    /**
     * Same shape as query, but it asks the DAO for further results of one entityType and produces
     * a SeeMoreResponse.
     */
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
        return Observable.create {
            try {
                it.onNext(
                    librarySearchDao
                        .seeMore(
                            searchTerm = query,
                            isOffline = isOffline,
                            entityType = entityType,
                            searchFilterSelections = searchFilterSelections,
                            pageSize = pageSize,
                            searchFollowSource = SearchFollowSource.FOLLOWED
                        )
                )
                it.onComplete()
            } catch (ex: SearchServiceException) {
                val message = "Something went wrong while getting library seeMore response:${ex.message}"
                logger.warn(message)
                it.onError(SearchServiceException(message))
            }
        }
    }

    /**
     * A single logger shared by every instance of this class.
     */
    companion object {
        private val logger = LoggerFactory.getLogger(LocalLibrarySearchApi::class.java.name)
    }
}
