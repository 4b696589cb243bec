/*
 * Builds the instant-search suggestion list for a typed query by combining suggestions from a
 * remote suggestion API with recently used entities read from a local DAO. getSearchSuggestions
 * checks the query, calls the API, splits its response into entity and text suggestions, loads
 * matching local entities on a separate Observable, and zips the three lists together. The zipped
 * lists go to aggregateSuggestionsV2 when the config enables any entity spec, and otherwise to
 * aggregateSuggestions after mergeEntities removes duplicate entities. Both aggregators cut the
 * lists down to the configured display limits. V2 tracks each element's origin through
 * mergeSuggestions, so that sliceSuggestions can keep room for local items.
 */
package com.amazon.music.find.service

import android.database.sqlite.SQLiteException

import com.amazon.music.find.api.searchsuggestion.SearchSuggestionApi
import com.amazon.music.find.api.searchsuggestion.SearchSuggestionRequest
import com.amazon.music.find.api.searchsuggestion.SearchSuggestionResponse
import com.amazon.music.find.data.database.SearchEntityDao
import com.amazon.music.find.data.database.entities.SearchEntityData
import com.amazon.music.find.model.ElementOrigin
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.SearchEntity
import com.amazon.music.find.model.SearchSuggestion
import com.amazon.music.find.model.SearchSuggestionEntity
import com.amazon.music.find.model.SearchSuggestionText
import com.amazon.music.find.model.configuration.InstantSearchSuggestionConfig
import com.amazon.music.find.model.configuration.InstantSearchSuggestionMode
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.utils.StringUtils

import io.reactivex.rxjava3.core.Observable

import java.util.EnumSet
import java.util.concurrent.TimeUnit

import org.slf4j.LoggerFactory

/**
 * The configuration service is read on every request, and again inside the local entity lookup, so
 * any config change applies from the next query onward.
 */
class SearchSuggestionServiceDefault(
        private val searchEntityDao: SearchEntityDao,
        private val suggestionApi: SearchSuggestionApi,
        private val uiConfigurationService: UIConfigurationService,
        private val searchFeaturesProvider: SearchFeaturesProvider
) : SearchSuggestionService {

    companion object {
        private val logger = LoggerFactory.getLogger(SearchSuggestionServiceDefault::class.java.name)
    }

    /**
     * Picks how many entity and text suggestions to keep, using ordered cases where the first
     * match wins. With maxElementsToDisplay 8, maxEntitiesCount 3, 10 texts and 5 entities, cases
     * 2 to 4 all fail, so case 5 returns 3 entities and 5 texts.
     */
    fun aggregateSuggestions(
            textSuggestions: List<SearchSuggestionText>,
            entitySuggestions: List<SearchSuggestionEntity>,
            instantSearchConfig: InstantSearchSuggestionConfig
    ): List<SearchSuggestion> {
        // In DISABLED mode, entities are dropped and the text list is returned at full length,
        // with no display limit applied.
        if (instantSearchConfig.suggestionMode == InstantSearchSuggestionMode.DISABLED) {
            return textSuggestions
        }

        val numTextSuggestions = textSuggestions.size
        val numRecentEntitySuggestions = entitySuggestions.size
        when {
            // take never goes past the list size, so the result holds at most maxElementsToDisplay
            // items.
            numRecentEntitySuggestions == 0 -> {
                // 0) No entities matched in recent entity history OR we only received text suggestions from the service
                // Return only the textSuggestions
                return textSuggestions.take(Math.min(numTextSuggestions, instantSearchConfig.maxElementsToDisplay))
            }
            numTextSuggestions == 0 -> {
                // 1) No text suggestions were received from service, so only display entities
                // Return only the recentSuggestions
                return entitySuggestions.take(Math.min(numRecentEntitySuggestions, instantSearchConfig.maxElementsToDisplay))
            }
            // The comparison is strict, so a total equal to the limit falls through to the later
            // cases. With few entities, those cases still keep every item, because texts then get
            // the limit minus the entity count.
            numTextSuggestions + numRecentEntitySuggestions < instantSearchConfig.maxElementsToDisplay -> {
                //2) Both textSuggestions and entities have returned results but the total amount is lower than our max to display
                return sequenceSuggestions(instantSearchConfig.suggestionMode, entitySuggestions, textSuggestions)
            }
            // With limit 8, maxEntitiesCount 3, 2 entities and 10 texts, all 2 entities are kept
            // plus 8 - 2 = 6 texts.
            numRecentEntitySuggestions <= instantSearchConfig.maxEntitiesCount -> {
                // 3) total suggestions is higher than maxToDisplay, but the entity list is below/equal to our maxEntities
                return sequenceSuggestions(
                        instantSearchConfig.suggestionMode,
                        entitySuggestions,
                        textSuggestions.take(
                                Math.min(
                                        numTextSuggestions, (instantSearchConfig.maxElementsToDisplay - numRecentEntitySuggestions)
                                )
                        )
                )
            }
            // With limit 8, maxEntitiesCount 3, 5 entities and 4 texts, 4 < 5 holds, so the
            // entities take min(5, 8 - 4) = 4 and all 4 texts stay. Entities may exceed
            // maxEntitiesCount here because the texts leave room.
            numTextSuggestions < instantSearchConfig.maxElementsToDisplay - instantSearchConfig.maxEntitiesCount -> {
                // 4) Number of entities received is greater than the max allocated but number of suggestions from remote
                // is less than the remaining number of suggestions
                return sequenceSuggestions(
                        instantSearchConfig.suggestionMode,
                        entitySuggestions.take(Math.min(numRecentEntitySuggestions, instantSearchConfig.maxElementsToDisplay - numTextSuggestions)),
                        textSuggestions
                )
            }
            else -> {
                // 5) Use up to the max allocated entities and max allocated texts
                return sequenceSuggestions(
                        instantSearchConfig.suggestionMode,
                        entitySuggestions.take(instantSearchConfig.maxEntitiesCount),
                        textSuggestions.take(instantSearchConfig.maxElementsToDisplay - instantSearchConfig.maxEntitiesCount)
                )
            }
        }
    }

    // New aggregation logic
    fun aggregateSuggestionsV2(
            remoteEntities: List<SearchSuggestionEntity>,
            localEntities: List<SearchSuggestionEntity>,
            remoteTexts: List<SearchSuggestionText>,
            localTexts: List<SearchSuggestionText>,
            instantSearchConfig: InstantSearchSuggestionConfig
    ): List<SearchSuggestion> {
        // The config must satisfy minLocalEntitiesCount <= maxEntitiesCount <=
        // maxElementsToDisplay. When called inside the zip function, this exception reaches
        // subscribers as an onError.
        if (instantSearchConfig.minLocalEntitiesCount > instantSearchConfig.maxElementsToDisplay ||
                instantSearchConfig.minLocalEntitiesCount > instantSearchConfig.maxEntitiesCount ||
                instantSearchConfig.maxEntitiesCount > instantSearchConfig.maxElementsToDisplay) {
            throw SearchSuggestionServiceException("Invalid instant search config")
        }

        // The entity key joins entityId and entityIdType. Remote entities come first, and a local
        // match only adds the Local origin to the remote element.
        val entities = mergeSuggestions(remoteEntities, localEntities) { e: SearchSuggestionEntity ->
            "${e.searchEntity.entityId}${e.searchEntity.entityIdType}"
        }
        // Text suggestions are de-duplicated by title alone.
        val texts = mergeSuggestions(remoteTexts, localTexts) { t: SearchSuggestionText ->
            t.title
        }

        return when {
            entities.isEmpty() -> {
                sliceSuggestions(
                    texts,
                    instantSearchConfig.minLocalSuggestionsCount,
                    instantSearchConfig.maxElementsToDisplay
                )
            }
            texts.isEmpty() -> {
                sliceSuggestions(
                    entities,
                    instantSearchConfig.minLocalEntitiesCount,
                    instantSearchConfig.maxElementsToDisplay
                )
            }
            // Everything fits, so no slicing is needed. Unlike the first aggregator, V2 ignores
            // suggestionMode and always puts entities before texts.
            entities.size + texts.size <= instantSearchConfig.maxElementsToDisplay -> {
                (entities + texts).map { it.first }
            }
            // All entities are kept, and texts fill the remaining room. sliceSuggestions throws if
            // minLocalSuggestionsCount is larger than that remaining room.
            entities.size <= instantSearchConfig.maxEntitiesCount -> {
                entities.map { it.first } +
                        sliceSuggestions(
                            texts,
                            instantSearchConfig.minLocalSuggestionsCount,
                            instantSearchConfig.maxElementsToDisplay - entities.size
                        )
            }
            // With limit 8, maxEntitiesCount 3, 6 entities and 4 texts, 4 < 5 holds. The entities
            // are sliced to 8 - 4 = 4 and all 4 texts follow.
            texts.size < instantSearchConfig.maxElementsToDisplay - instantSearchConfig.maxEntitiesCount -> {
                sliceSuggestions(
                    entities,
                    instantSearchConfig.minLocalEntitiesCount,
                    instantSearchConfig.maxElementsToDisplay - texts.size
                ) + texts.map { it.first }
            }
            else -> {
                // Both lists overflow their share: entities are capped at maxEntitiesCount and
                // texts at the rest of the limit, each still keeping its minimum number of local
                // items where possible.
                sliceSuggestions(
                    entities,
                    instantSearchConfig.minLocalEntitiesCount,
                    instantSearchConfig.maxEntitiesCount
                ) +
                sliceSuggestions(
                    texts,
                    instantSearchConfig.minLocalSuggestionsCount,
                    instantSearchConfig.maxElementsToDisplay - instantSearchConfig.maxEntitiesCount
                )
            }
        }
    }

    /**
     * Emits an empty list when the mode is DISABLED or the query is shorter than
     * minEntityQueryLength, so the zip still receives a value. Otherwise it reads up to
     * entityQuerySize recent entities newer than now minus the configured number of days, then
     * filters them by the query. fromCallable delays the database read until subscription.
     */
    private fun getLocalSuggestionEntities(query: String, instantSearchConfig: InstantSearchSuggestionConfig): Observable<List<SearchSuggestionEntity>> {
        return if (instantSearchConfig.suggestionMode != InstantSearchSuggestionMode.DISABLED && query.length >= instantSearchConfig.minEntityQueryLength) {
            Observable.fromCallable {
                try {
                    filterEntityHistory(
                        searchEntityDao.getRecentSearchEntities(
                            instantSearchConfig.entityQuerySize,
                            System.currentTimeMillis() - TimeUnit.DAYS.toMillis(
                                uiConfigurationService.getSearchSuggestionConfiguration().instantSearchConfig.suggestionRecentEntityDateRange.toLong()
                            )
                        ),
                        query
                    ).map {
                        // The stored title becomes the suggestion text, and the row's fields are
                        // copied into a SearchEntity.
                        SearchSuggestionEntity(it.title, with(it) {
                            SearchEntity(
                                    entityId = entityId,
                                    entityIdType = entityIdType,
                                    entityType = entityType,
                                    imageUrl = imageUrl,
                                    contentUrl = contentUrl,
                                    entityProperties = entityProperties)
                        })
                    }
                } catch (sqlException: SQLiteException) {
                    // Both catch blocks rewrap the exception. Throwing inside fromCallable turns
                    // into onError, which fails the zipped suggestion response as a whole.
                    val message = "SQLite error occurred when retrieving list of matches in search entities: ${sqlException.message}"
                    logger.warn(message)
                    throw SearchSuggestionServiceException(message)
                } catch (e: Exception) {
                    val message = "Failed to retrieve list of matches in search entities: ${e.message}"
                    logger.warn(message)
                    throw SearchSuggestionServiceException(message)
                }
            }
        } else Observable.just(listOf())
    }

    /**
     * The guards run in order (offline, blank, too long) before any network call is made. Only the
     * first two give an empty response rather than an error.
     */
    override fun getSearchSuggestions(executionContext: ExecutionContext, query: String): Observable<SearchSuggestionResponse> {
        val instantSearchConfig: InstantSearchSuggestionConfig = uiConfigurationService.getSearchSuggestionConfiguration().instantSearchConfig

        // When offline, an empty response is returned without calling the API or the database.
        if (searchFeaturesProvider.isOffline) {
            return Observable.just(SearchSuggestionResponse())
        }

        // If query is blank, return empty response
        if (org.apache.commons.lang3.StringUtils.isEmpty(query) || org.apache.commons.lang3.StringUtils.isWhitespace(query)) {
            // Empty or whitespace-only queries are answered with an empty response rather than an
            // error.
            return Observable.just(SearchSuggestionResponse())
        }

        // Limit query length to 100 chars
        if (query.length > 100) {
            val message = "Search query max length exceeded"
            // Length is checked before trimming, so leading and trailing spaces count toward the
            // 100-character limit.
            return Observable.error(SearchSuggestionServiceException(message))
        }

        // Trim any white space in query
        val trimmedQuery = query.trim()

        // switchMap drops the previous zip if the API emits again, so only the newest API result
        // is combined with local data.
        return suggestionApi.getSearchSuggestions(executionContext, SearchSuggestionRequest(trimmedQuery))
            .switchMap { searchSuggestionResponse ->
                val v1 = Observable.just(searchSuggestionResponse.suggestions.filterIsInstance<SearchSuggestionEntity>())
                // Response suggestions that are neither entities nor texts fall out of both
                // filters and are lost.
                val v2 = Observable.just(searchSuggestionResponse.suggestions.filterIsInstance<SearchSuggestionText>())
                // The local lookup uses the trimmed query, the same one sent to the API.
                val v3 = getLocalSuggestionEntities(trimmedQuery, instantSearchConfig)
                // v1 and v2 each emit a single value, and v3 emits one list or an error, so each
                // API emission produces at most one response.
                Observable.zip(
                    v1, v2, v3,
                    { remoteEntities: List<SearchSuggestionEntity>,
                      remoteTexts: List<SearchSuggestionText>,
                      localEntities: List<SearchSuggestionEntity> ->

                        val result = if (instantSearchConfig.isAnyEntitySpecEnabled()) {
                            // localTexts is always empty here, so every text carries only the
                            // Remote origin and minLocalSuggestionsCount has no local text to
                            // keep.
                            aggregateSuggestionsV2(
                                remoteEntities,
                                localEntities,
                                remoteTexts,
                                emptyList(),
                                instantSearchConfig
                            )
                        } else {
                            // In the legacy path, remote and local entities are merged with remote
                            // first before being sized against the text list.
                            aggregateSuggestions(
                                remoteTexts,
                                mergeEntities(remoteEntities, localEntities),
                                instantSearchConfig
                            )
                        }

                        // The API's queryId is carried over unchanged alongside the aggregated
                        // list.
                        SearchSuggestionResponse(result, searchSuggestionResponse.queryId)
                    }
                )
            }
    }

    private fun titleContainsQuery(entity: SearchEntityData, query: String): Boolean {
        return contains(entity.title, query)
    }

    // Filter list on artist name
    private fun artistNameContainsQuery(entity: SearchEntityData, query: String): Boolean {
        // A null entityProperties or artistName counts as no match.
        return entity.entityProperties?.artistName?.let {
            contains(it, query)
        } ?: false
    }

    // Filter list on subtitle
    private fun subtitleContainsQuery(entity: SearchEntityData, query: String): Boolean {
        return entity.entityProperties?.subTitle?.let {
            contains(it, query)
        } ?: false
    }

    // Check if data contains query when at beginning of text or after space
    private fun contains(data: String, query: String): Boolean {
        // Both strings are normalized before searching. A hit must start the text or follow a
        // space: for data "the beatles" and query "bea", if normalization leaves them as they are,
        // index 4 follows a space and matches, while "abeam" would not.
        val normalizedData: String = StringUtils.normalize(data)
        val indices = indexesOf(normalizedData, StringUtils.normalize(query))
        if (indices.isNotEmpty()) {
            // Check if start of string
            if (indices.contains(0)) {
                return true
            }

            // Check if char before index is whitespace
            indices.forEach {
                // Index 0 was handled above, so every index here is at least 1 and it - 1 stays
                // within range.
                if (data[it - 1] == ' ') {
                    return true
                }
            }

            // Otherwise return false
            return false
        }
        return false
    }

    // Find all occurrences of query in data
    private fun indexesOf(data: String, query: String): List<Int> {
        val indexes = mutableListOf<Int>()
        // The search restarts one character after each hit, so overlapping hits are found: "aa" in
        // "aaa" gives 0 and 1.
        var index = data.indexOf(query, 0)
        while (index >= 0) {
            indexes.add(index)
            index = data.indexOf(query, index + 1)
        }
        return indexes
    }

    /** Filters entity history based on query */
    fun filterEntityHistory(entities: List<SearchEntityData>, query: String): MutableList<SearchEntityData> {
        // The title is checked for every entity type. After that, tracks, albums and videos also
        // match on artist name, podcast episodes and shows match on subtitle, and any other type
        // matches on title only.
        return entities.filterTo(mutableListOf()) {
            // Check if it has any of the fields
            if (titleContainsQuery(it, query)) {
                return@filterTo true
            }

            // Check additional fields based on entity type
            return@filterTo when (it.entityType) {
                EntityType.TRACK, EntityType.ALBUM, EntityType.VIDEO -> artistNameContainsQuery(it, query)
                EntityType.PODCAST_EPISODE, EntityType.PODCAST_SHOW -> subtitleContainsQuery(it, query)
                else -> false
            }
        }
    }

    // Overlay and order recent and remote entities
    fun mergeEntities(remoteEntities: List<SearchSuggestionEntity>, localEntities: List<SearchSuggestionEntity>) : List<SearchSuggestionEntity> {
        // Merge the two sets of entities based on unique entity id's
        val ids: HashSet<String> = HashSet()
        // HashSet.add returns false for a key already seen, so the first occurrence wins. Remote
        // entities keep priority, and duplicates inside either list are dropped as well.
        return (remoteEntities + localEntities).filterTo(mutableListOf()) { ids.add(it.searchEntity.entityId + it.searchEntity.entityIdType) }
    }

    // Merge the two sets of suggestions based on their hash
    // Remote suggestions come first, followed by the local ones not found among the remote ones
    fun <T : SearchSuggestion> mergeSuggestions(
        remote: List<T>,
        local: List<T>,
        hash: (T) -> String
    ): List<Pair<T, EnumSet<ElementOrigin>>> = when {
        // When one side is empty, no hashing is needed and every element gets a single origin.
        remote.isEmpty() ->
            local.map { Pair(it, EnumSet.of(ElementOrigin.Local)) }
        local.isEmpty() ->
            remote.map { Pair(it, EnumSet.of(ElementOrigin.Remote)) }
        else -> {
            // The capacity is sized so the local map should not rehash at the default 0.75 load
            // factor. For 30 local items this gives 30 / 0.75 + 1 = 41, with a floor of 16.
            val initialCapacity = maxOf((local.size / .75f + 1).toInt(), 16)
            // If local items share a hash, the map keeps the last value at the first one's
            // position, so local duplicates collapse into one.
            val localHashToSuggestion = local.associateByTo(
                LinkedHashMap(initialCapacity),
                { hash(it) }
            )
            // The copy is a mutable map that keeps insertion order. Each remote hit removes its
            // local entry and is tagged with both origins, and the locals left over are appended
            // in local order. A second remote item with the same hash finds nothing to remove and
            // stays Remote only.
            val localHashSet = localHashToSuggestion.toMutableMap()
            remote.map {
                Pair(
                    it,
                    if (localHashSet.remove(hash(it)) == null)
                        EnumSet.of(ElementOrigin.Remote)
                    else
                        EnumSet.of(ElementOrigin.Remote, ElementOrigin.Local)
                )
            } + localHashSet.entries.map { Pair(it.value, EnumSet.of(ElementOrigin.Local)) }
        }
    }

    /**
     * Only ENTITY_FIRST puts entities first; every other mode puts texts first.
     */
    fun sequenceSuggestions(
        suggestionMode: InstantSearchSuggestionMode,
        entitiesToDisplay: List<SearchSuggestionEntity>,
        textsToDisplay: List<SearchSuggestionText>
    ): List<SearchSuggestion> {
        return when (suggestionMode) {
            InstantSearchSuggestionMode.ENTITY_FIRST -> entitiesToDisplay + textsToDisplay
            else -> textsToDisplay + entitiesToDisplay
        }
    }

    /**
     * Keeps the first maxCount elements but tries to hold at least minLocalCount local-origin
     * elements, by deleting remote-only elements from the head so later locals move up. For
     * origins L, R, R, L, L with maxCount 3 and minLocalCount 2, the R at index 2 is removed and
     * the result is L, R, L.
     */
    fun <T : SearchSuggestion> sliceSuggestions(
        input: List<Pair<T, EnumSet<ElementOrigin>>>,
        minLocalCount: Int,
        maxCount: Int
    ): List<T> {
        // A minimum larger than the slice can never be met, so it is treated as bad config.
        if (minLocalCount > maxCount) {
            throw SearchSuggestionServiceException("Invalid instant search config")
        }

        // everything fits
        if (input.size <= maxCount) {
            return input.map { it.first }
        }
        // Elements found both remotely and locally count as local.
        val maxLocalCount = input.count { it.second.contains(ElementOrigin.Local) }
        // The target is capped at the number of locals available, so a minimum of 3 with only 1
        // local becomes 1 and the loop does not look for locals that do not exist.
        val minLocalAdj = minLocalCount.coerceAtMost(maxLocalCount)

        // input.size > maxCount

        val mutableInput = input.toMutableList()

        // index of the last remote-only element within the first maxCount elements
        var pullFrom = -1
        // amount of local elements within the first maxCount elements
        var localInHead = 0
        // After this scan, pullFrom is the highest remote-only index in the head, or -1 if there
        // is none.
        for (i in 0 until maxCount) {
            // if element's source is local
            if (mutableInput[i].second.contains(ElementOrigin.Local)) {
                ++localInHead
            } else if (mutableInput[i].second.contains(ElementOrigin.Remote)) {
                pullFrom = i
            }
        }

        // Drop remote elements from the head so that further local elements
        // move into the first maxCount positions, until enough local elements are kept.
        while (localInHead < minLocalAdj && pullFrom > 0 && mutableInput.size > maxCount) {
            // remove a remote element from the head
            mutableInput.removeAt(pullFrom)
            // count the element that moved into the last kept position if it is local
            if (mutableInput[maxCount - 1].second.contains(ElementOrigin.Local)) {
                // Each removal shifts one element from beyond the head into the last kept
                // position, and only a local one raises the count.
                ++localInHead
            }
            // step back over local elements
            while (pullFrom > 0 && mutableInput[pullFrom].second.contains(ElementOrigin.Local)) {
                // pullFrom now points at the element that moved into the removed slot, so it walks
                // back over locals to the next remote-only element.
                --pullFrom
            }
        }
        // take is bounded by the list size, because removals can shrink the list to fewer than
        // maxCount elements.
        return mutableInput.take(maxCount.coerceAtMost(mutableInput.size)).map { it.first }
    }
}
