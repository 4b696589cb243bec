/*
 * Puts a small shared cache in front of RemoteSearchApi's search so that repeated identical query
 * requests can reuse an earlier SearchResult. The companion's init registers one named cache with
 * CacheManager when the class is first used. Each instance then fetches that cache by the same
 * name, so all instances share its entries. executeSearch calls the superclass only when the
 * loader runs, and each lookup reports a hit or miss metric tagged with the search term.
 */
package com.amazon.music.find.api

import com.amazon.music.find.cache.Cache
import com.amazon.music.find.cache.CacheManager
import com.amazon.music.find.data.database.LibrarySearchDao
import com.amazon.music.find.model.ExecuteQueryRequest
import com.amazon.music.find.providers.SearchEntityFactory
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.service.UIConfigurationService
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.search.SearchResult
import com.amazon.music.search.SearchService
import org.slf4j.LoggerFactory

/**
 * Remote Search API implementation that caches search results per query request.
 */
class CachedRemoteSearchApi(
    private val searchConfiguration: SearchService.Configuration,
    private val searchFeaturesProvider: SearchFeaturesProvider,
    private val searchEntityFactory: SearchEntityFactory,
    private val uiConfigurationService: UIConfigurationService,
    private val librarySearchDao: LibrarySearchDao,
) : RemoteSearchApi(
    searchConfiguration,
    searchFeaturesProvider,
    searchEntityFactory,
    uiConfigurationService,
    librarySearchDao
) {
    private val cache: Cache<ExecuteQueryRequest, SearchResult>

    override fun executeSearch(queryRequest: ExecuteQueryRequest): SearchResult {
        // Keys on the whole ExecuteQueryRequest, so two requests that differ in any field used by
        // its equality are cached apart; the second lambda receives the hit flag and reports it.
        return cache.get(queryRequest, {
            super.executeSearch(queryRequest)
        }, { cacheHit: Boolean, _: SearchResult ->
            reportCacheHitMetric(cacheHit, queryRequest.searchTerm)
        })
    }

    private fun reportCacheHitMetric(cacheHit: Boolean, searchTerm: String?) {
        val flexEvent = FlexEvent.builder(
            if (cacheHit) "findSearchResultsCacheHit" else "findSearchResultsCacheMissed"
        )
            .withFlexStr1(searchTerm).build()
        MetricsHolder.getManager().handleEvent(flexEvent)
    }

    companion object {
        private val logger = LoggerFactory.getLogger(
            CachedRemoteSearchApi::class.java.name
        )
        private val CACHE_NAME = CachedRemoteSearchApi::class.java.name

        init {
            try {
                logger.debug("SPL::registering $CACHE_NAME cache")
                // At most 5 entries are kept, and each expires 900000 ms, or 15 minutes, after it
                // is written.
                CacheManager.buildCache(
                    CACHE_NAME
                ) { builder: Cache.Builder<in ExecuteQueryRequest, SearchResult> ->
                    builder
                        .withMaxCacheSize(
                            5L
                        )
                        .withWriteExpireTimeMilliseconds(
                            900000L
                        )
                }
            } catch (e: Exception) {
                // A registration failure is only logged, so class loading still succeeds and
                // instances then get whatever getCache returns for that name.
                logger.error("SPL::init. Unable to initialize cache manager. " + e.message)
            }
        }
    }

    /**
     * Runs after the companion's init, because the companion is initialized on first use of the
     * class, so the named cache is registered before this lookup.
     */
    init {
        cache = CacheManager.getCache<ExecuteQueryRequest, SearchResult>(CACHE_NAME)
    }
}
