/*
 * Stores typed search queries and builds a recent-history list by merging stored queries with
 * stored search entities. getRecentSearchHistory reads the configured counts, loads both lists
 * lazily and combines them with zip. It drops queries that a newer, similarly titled entity
 * already covers, then sorts everything newest first and caps the result. deleteSearchHistory
 * clears queries, resets entity navigation flags and records the clear time; the non-search entity
 * lookup later filters by that time. Every DAO failure reaches subscribers as a
 * SearchHistoryServiceException.
 */
package com.amazon.music.find.service

import android.database.sqlite.SQLiteException
import com.amazon.music.find.data.database.SearchEntityDao
import com.amazon.music.find.data.database.SearchQueryDao
import com.amazon.music.find.data.database.entities.SearchEntityData
import com.amazon.music.find.data.database.entities.SearchQueryData
import com.amazon.music.find.model.SearchEntity
import com.amazon.music.find.model.SearchHistoryEntity
import com.amazon.music.find.model.SearchHistoryQuery
import com.amazon.music.find.model.SearchQuery
import com.amazon.music.find.model.configuration.SearchHistoryConfiguration
import com.amazon.music.find.providers.SearchFeaturesProvider
import io.reactivex.rxjava3.core.Observable
import java.util.Locale
import org.apache.commons.lang3.StringUtils
import org.slf4j.LoggerFactory

class SearchHistoryServiceDefault(
    private val searchQueryDao: SearchQueryDao,
    private val searchEntityDao: SearchEntityDao,
    private val uiConfigurationService: UIConfigurationService,
    private val userSettingService: UserSettingsService,
    private val searchFeaturesProvider: SearchFeaturesProvider,
) : SearchHistoryService {

    companion object {
        private val logger = LoggerFactory.getLogger(SearchHistoryServiceDefault::class.java.name)

        // A query is dropped when an entity from search has a similar title (Jaro-Winkler similarity
        // above matchDistanceMin) and a newer timestamp.
        private const val matchDistanceMin = 0.92

        /**
         * Returns true when no entity with a similar title is newer than the query; an empty
         * entity list gives true. Example: query "adele" at 100 and entity "Adele" at 150 gives
         * false, so the query is dropped. At equal timestamps the query is kept.
         */
        private fun hasUniqueTitleOrNewer(
            entities: List<SearchEntityData>,
            queryTitle: String,
            queryTimestamp: Long,
        ): Boolean {
            return entities.all {
                if (isSameTitle(it.title, queryTitle, matchDistanceMin)) {
                    queryTimestamp >= it.timestamp
                } else {
                    true
                }
            }
        }

        /**
         * commons-lang3 returns a similarity here, where identical strings score 1.0. Because the
         * comparison is strict, a score of exactly 0.92 counts as a different title.
         */
        private fun isSameTitle(title1: String, title2: String, matchDistanceMin: Double): Boolean {
            return StringUtils.getJaroWinklerDistance(title1.lowercase(Locale.getDefault()), title2.lowercase(Locale.getDefault())) > matchDistanceMin
        }
    }

    /**
     * A count of zero or less returns an empty list without touching the database.
     */
    private fun getRecentQueries(searchQueryCount: Int): Observable<List<SearchQueryData>> = if (searchQueryCount > 0) {
        // fromCallable defers the query until subscription, and whatever the callable throws
        // becomes the stream's error.
        Observable.fromCallable {
            try {
                return@fromCallable searchQueryDao.getRecentSearchHistory(searchQueryCount)
            } catch (exception: SQLiteException) {
                val exceptionMessage = "SQLite error occurred when getting recent search queries in database: ${exception.message}"

                logger.warn(exceptionMessage)
                throw SearchHistoryServiceException(exceptionMessage)
            } catch (exception: Exception) {
                val exceptionMessage = "Failed to get get recent search queries: ${exception.message}"

                logger.warn(exceptionMessage)
                throw SearchHistoryServiceException(exceptionMessage)
            }
        }
    } else {
        Observable.just(emptyList())
    }

    /**
     * Like getRecentQueries, a count of zero or less skips the database entirely.
     */
    private fun getRecentSearchEntites(
        searchEntityCount: Int,
        searchHistoryConfiguration: SearchHistoryConfiguration,
    ): Observable<List<SearchEntityData>> = if (searchEntityCount > 0) {
        Observable.fromCallable {
            try {
                // A missing entity configuration or a null flag falls into the from-search branch.
                // Only an explicit false uses the last-clear-date query.
                if (searchHistoryConfiguration.searchEntityConfiguration?.displaySearchHistoryWithEntitiesFromSearch != false) {
                    return@fromCallable searchEntityDao.getRecentSearchEntitiesFromSearch(
                        searchEntityCount,
                    )
                } else {
                    return@fromCallable searchEntityDao.getRecentSearchEntities(
                        searchEntityCount,
                        userSettingService.getLastClearSearchHistoryDate(),
                    )
                }
            } catch (exception: SQLiteException) {
                val exceptionMessage = "SQLite error occurred when getting search entities in database: ${exception.message}"

                logger.warn(exceptionMessage)
                throw SearchHistoryServiceException(exceptionMessage)
            } catch (exception: Exception) {
                val exceptionMessage = "Failed to get get recent search entities: ${exception.message}"

                logger.warn(exceptionMessage)
                throw SearchHistoryServiceException(exceptionMessage)
            }
        }
    } else {
        Observable.just(emptyList())
    }

    override fun deleteSearchHistory(executionContext: ExecutionContext): Observable<Unit> {
        // Queries are deleted first, then entity flags are reset, then the clear time is stored. A
        // failure partway leaves the earlier steps applied.
        return Observable.create { emitter ->
            try {
                searchQueryDao.deleteAll()
                searchEntityDao.resetNavigationFromSearch(false)
                userSettingService.updateLastClearSearchHistoryDate(System.currentTimeMillis())

                // Emits Unit once so that zip- or map-style subscribers receive a value before
                // completion.
                emitter.onNext(Unit)
                emitter.onComplete()
            } catch (exception: SQLiteException) {
                val exceptionMessage = "SQLite error occurred when inserting/updating search query in database " +
                    "when deleting search history in database: ${exception.message}"

                logger.warn(exceptionMessage)
                emitter.onError(SearchHistoryServiceException(exceptionMessage))
            } catch (exception: Exception) {
                val exceptionMessage = "Failed to delete search history in database: ${exception.message}"

                logger.warn(exceptionMessage)
                emitter.onError(SearchHistoryServiceException(exceptionMessage))
            }
        }
    }

    override fun getRecentSearchHistory(executionContext: ExecutionContext): Observable<List<SearchHistoryQuery>> {
        // recent searches are hidden in offline mode
        if (searchFeaturesProvider.isOffline) {
            return Observable.just(emptyList())
        }

        val searchHistoryConfiguration = uiConfigurationService.getSearchHistoryConfiguration()
        // A missing sub-configuration gives a count of 0, so that half of the history comes back
        // empty.
        val searchEntityCount: Int = searchHistoryConfiguration.searchEntityConfiguration?.count ?: 0
        val searchQueryCount: Int = searchHistoryConfiguration.searchQueryConfiguration?.count ?: 0

        // zip waits for one list from each source. An error from either source fails the whole
        // result.
        return Observable.zip(
            getRecentSearchEntites(searchEntityCount, searchHistoryConfiguration),
            getRecentQueries(searchQueryCount),
        ) { recentSearchEntities, searchQueries ->
            val nonRepetitiveQueries = searchQueries.filter { hasUniqueTitleOrNewer(recentSearchEntities, it.query, it.timestamp) }

            // Both kinds are merged, sorted by timestamp and cut to maxReturnEntityCount. Example:
            // entities at 300 and 100, a query at 200 and a max of 2 give the entity at 300 and
            // then the query at 200.
            listOf(
                recentSearchEntities.map { Pair(it.timestamp, it) },
                nonRepetitiveQueries.map {
                    Pair(it.timestamp, it)
                },
            )
                .flatten()
                .sortedByDescending { it.first }
                .take(searchHistoryConfiguration.maxReturnEntityCount)
                .mapNotNull { pair ->
                    val second = pair.second
                    // Entities become SearchHistoryEntity values that carry their title as the
                    // query; queries become SearchHistoryQuery. Any other type is dropped by
                    // mapNotNull.
                    if (second is SearchEntityData) {
                        val searchQuery = SearchQuery(second.title)
                        val searchEntity = SearchEntity(
                            second.entityId,
                            second.entityIdType,
                            second.entityType,
                            second.imageUrl,
                            second.contentUrl,
                            second.entityProperties,
                        )
                        SearchHistoryEntity(searchQuery, searchEntity)
                    } else if (second is SearchQueryData) {
                        val searchQuery = SearchQuery(second.query)
                        SearchHistoryQuery(searchQuery)
                    } else {
                        null
                    }
                }
        }
    }

    /**
     * The write happens at subscription.
     */
    override fun putRecentSearchQuery(executionContext: ExecutionContext, query: String, timestamp: Long): Observable<Unit> {
        return Observable.create { emitter ->
            try {
                val searchQueryData = SearchQueryData(query, timestamp)
                searchQueryDao.put(searchQueryData)

                // Only completion is signalled, with no onNext, so subscribers see no value,
                // unlike deleteSearchHistory.
                emitter.onComplete()
            } catch (exception: SQLiteException) {
                val exceptionMessage = "SQLite error occurred when inserting/updating search query in database: ${exception.message}"

                logger.warn(exceptionMessage)
                emitter.onError(SearchHistoryServiceException(exceptionMessage))
            } catch (exception: Exception) {
                val exceptionMessage = "Failed to insert/update search query in database: ${exception.message}"

                logger.warn(exceptionMessage)
                emitter.onError(SearchHistoryServiceException(exceptionMessage))
            }
        }
    }
}
