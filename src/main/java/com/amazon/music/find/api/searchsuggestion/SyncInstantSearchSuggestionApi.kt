/*
 * Gets search suggestions from an HTTP instant-search service and maps them into the app's
 * suggestion model. The constructor reads the UI suggestion configuration once and builds the HTTP
 * service and a count-limited query wrapper, and every request reuses them. On each subscription,
 * getSearchSuggestions builds a request from the query text, the context's activity and response
 * ids, the content tier, and text and entity specs taken from that configuration. It then calls
 * the service on the subscribing thread and keeps text results and artist or track entity results,
 * dropping the rest. A SearchSuggestionException is emitted as a SearchSuggestionServiceException.
 */
package com.amazon.music.find.api.searchsuggestion

import com.amazon.music.find.model.EntityIdType
import com.amazon.music.find.model.EntityProperties
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.SearchEntity
import com.amazon.music.find.model.SearchSuggestionEntity
import com.amazon.music.find.model.SearchSuggestionText
import com.amazon.music.find.model.tier.ContentTier
import com.amazon.music.find.model.tier.ParentalControls
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.service.ExecutionContext
import com.amazon.music.find.service.SearchSuggestionServiceException
import com.amazon.music.find.service.UIConfigurationService
import com.amazon.music.platform.model.ArtURL
import com.amazon.music.platform.model.CatalogArtist
import com.amazon.music.platform.model.CatalogTrack
import com.amazon.music.platform.model.Document
import com.amazon.music.search.suggestion.SearchSuggestionException
import com.amazon.music.search.suggestion.instantsearch.HttpInstantSearchSuggestionService
import com.amazon.music.search.suggestion.instantsearch.InstantSearchQueryRequest
import com.amazon.music.search.suggestion.instantsearch.InstantSearchSuggestion
import com.amazon.music.search.suggestion.instantsearch.InstantSearchSuggestionService
import com.amazon.music.search.suggestion.instantsearch.InstantSearchSuggestionServiceConfiguration
import com.amazon.tenzing.textsearch.v1_1.InstantDocumentSpecification
import com.amazon.tenzing.textsearch.v1_1.InstantEntityResult
import com.amazon.tenzing.textsearch.v1_1.InstantEntitySpecification
import com.amazon.tenzing.textsearch.v1_1.InstantTextResult
import com.amazon.tenzing.textsearch.v1_1.InstantTextSpecification

import io.reactivex.rxjava3.core.Observable

import org.slf4j.LoggerFactory

/**
 * A [SearchSuggestionApi] that uses the Tenzing Instant Search SDK
 *
 * This looks up queries synchronously when subscribed
 */
class SyncInstantSearchSuggestionApi(
    instantSearchServiceConfiguration: InstantSearchSuggestionServiceConfiguration,
    uiConfigurationService: UIConfigurationService,
    private val searchFeaturesProvider: SearchFeaturesProvider
) : SearchSuggestionApi {
    /**
     * Fetched once here; getTextSpec and getEntitySpec read their enable flags from this stored
     * object on every request.
     */
    private val uiConfiguration = uiConfigurationService.getSearchSuggestionConfiguration()
    private val instantSearchSuggestionService: InstantSearchSuggestionService =
        HttpInstantSearchSuggestionService(instantSearchServiceConfiguration)
    /**
     * Built with the configured maxSearchSuggestionCount, and every query in this class goes
     * through this wrapper.
     */
    private val instantSearchSuggestion = InstantSearchSuggestion(
        instantSearchSuggestionService,
        uiConfiguration.maxSearchSuggestionCount
    )

    override fun getSearchSuggestions(
        executionContext: ExecutionContext,
        request: SearchSuggestionRequest
    ): Observable<SearchSuggestionResponse> {
        // Nothing is sent until subscription, and each subscriber triggers its own HTTP lookup.
        return Observable.create {
            try {
                // markApiRequestCompleted is reached only on the success path, after the results
                // are mapped.
                executionContext.markApiRequestStarted()

                // If uiEventMetadata is null, the activity id and query id are passed as null.
                val tenzingRequest = InstantSearchQueryRequest.builder()
                    .withQuery(request.query)
                    .withActivityId(executionContext.uiEventMetadata?.activityId)
                    .withQueryId(executionContext.uiEventMetadata?.responseId)
                    .withTextSpec(getTextSpec())
                    .withContentTier(searchFeaturesProvider.searchContentTier.toString())
                    .apply {
                        // The entity spec is set only when getEntitySpec returns one, that is,
                        // when artist or track lookups are enabled.
                        getEntitySpec()?.also { withEntitySpec(it) }
                    }
                    .build()

                val tenzingResponse = instantSearchSuggestion.query(tenzingRequest)
                // Keeps the service's order and drops unknown result types and rejected entities.
                // For example, a text result, an artist without an ArtURL and a track with an
                // ArtURL give two suggestions: the text, then the track.
                val suggestions = tenzingResponse.results
                    .mapNotNull { searchResult ->
                        when (searchResult) {
                            is InstantEntityResult -> mapToEntity(searchResult.document)
                            is InstantTextResult -> SearchSuggestionText(searchResult.term, searchResult.id)
                            else -> null
                        }
                    }

                // The queryId comes from the service response, not from the execution context.
                val response = SearchSuggestionResponse(
                    suggestions,
                    tenzingResponse.queryId
                )

                // Completion is marked before the response is emitted downstream.
                executionContext.markApiRequestCompleted()
                it.onNext(response)
                it.onComplete()
            } catch (ex: SearchSuggestionException) {
                // Only this exception type is converted, and the new exception keeps only its
                // message text.
                val message = "Something went wrong while getting Tenzing response: ${ex.message}"
                logger.error(message)
                it.onError(SearchSuggestionServiceException(message))
            }
        }
    }

    /**
     * Only CatalogArtist and CatalogTrack documents give an entity; any other document type
     * returns null, so it is dropped.
     */
    fun mapToEntity(document: Document): SearchSuggestionEntity? {
        return when (document) {
            is CatalogArtist -> mapToArtist(document)
            is CatalogTrack -> mapToTrack(document)
            else -> null
        }
    }

    /**
     * Returns null when artOriginal is not an ArtURL, so artists without usable art never appear;
     * otherwise the name is shown and the ASIN identifies the entity.
     */
    private fun mapToArtist(document: CatalogArtist): SearchSuggestionEntity? {
        val artUrl = (document.artOriginal as? ArtURL)?.url ?: return null
        return SearchSuggestionEntity(
            document.name,
            SearchEntity(
                document.asin,
                EntityIdType.ASIN,
                EntityType.ARTIST,
                artUrl
            )
        )
    }

    /**
     * Besides the art URL, copies the explicit-language flag, the converted content tier and the
     * artist and album names and ASINs into EntityProperties; the first EntityProperties argument
     * is always null.
     */
    private fun mapToTrack(document: CatalogTrack): SearchSuggestionEntity? {
        // Tracks also need an ArtURL, and the URL becomes the entity's image.
        val artUrl = (document.artOriginal as? ArtURL)?.url ?: return null
        return SearchSuggestionEntity(
            document.title,
            SearchEntity(
                entityId = document.asin,
                entityIdType = EntityIdType.ASIN,
                entityType = EntityType.TRACK,
                imageUrl = artUrl,
                entityProperties = EntityProperties(
                    null,
                    parentControls = ParentalControls(document.parentalControls.isHasExplicitLanguage),
                    contentTier = ContentTier.convertFromSearchContentTierList(document.contentTier),
                    artistName = document.artistName,
                    artistAsin = document.artistAsin,
                    albumName = document.albumName,
                    albumAsin = document.albumAsin
                )
            )
        )
    }

    /**
     * The requested fields match the term and id that getSearchSuggestions reads from each
     * InstantTextResult.
     */
    private fun getTextSpec (): InstantTextSpecification {
        return InstantTextSpecification.builder()
            .withEnabled(uiConfiguration.instantSearchConfig.isTextSpecEnabled())
            .withFields(TEXT_FIELD_SPEC)
            .build()
    }

    /**
     * Builds one document spec per enabled type. For example, artist on and track off gives a spec
     * with only catalog_artist, and both off returns null.
     */
    fun getEntitySpec(): InstantEntitySpecification? {
        val instantSearchSpecification = uiConfiguration.instantSearchConfig

        val documentSpecs = mutableListOf<InstantDocumentSpecification>()

        if (instantSearchSpecification.isArtistSpecEnabled()) {
            documentSpecs.add(
                InstantDocumentSpecification.builder()
                    .withType("catalog_artist")
                    .withFields(ARTIST_FIELD_SPEC).build())
        }

        if (instantSearchSpecification.isTrackSpecEnabled()) {
            documentSpecs.add(
                InstantDocumentSpecification.builder()
                    .withType("catalog_track")
                    .withFields(TRACK_FIELD_SPEC).build())
        }

        // An empty list becomes null instead of an entity spec with no document specs.
        return documentSpecs.takeIf { it.isNotEmpty() }?.run {
            InstantEntitySpecification.builder().withDocumentSpecs(this).build()
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(SyncInstantSearchSuggestionApi::class.java.name)
        /**
         * Each field list names what the service should return, and it matches the properties read
         * by the mapper for that result type.
         */
        private val TEXT_FIELD_SPEC = listOf("term", "id")
        private val ARTIST_FIELD_SPEC = listOf("name", "asin", "artOriginal")
        /**
         * The nested parentalControls.hasExplicitLanguage path supplies the explicit flag that
         * mapToTrack reads.
         */
        private val TRACK_FIELD_SPEC = listOf("title", "asin", "albumName", "albumAsin", "contentTier", "artistName", "artistAsin", "artOriginal", "parentalControls.hasExplicitLanguage")
    }
}
