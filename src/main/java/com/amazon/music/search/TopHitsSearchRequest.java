/*
 * Builds the request behind a multi-entity "top hits" search over the catalog. The Builder's
 * buildSpecs assembles a single ResultSpecification for the Catalog result type. It concatenates
 * the document specifications of every enabled entity type and adds content restrictions, a result
 * cap and a top-hit specification. For any other result type it produces nothing. The Builder's
 * create wraps the finished service requests in a TopHitsSearchRequest. Its getPagerCreator makes
 * each result specification be paged by a TopHitsPagerIterator, so results come back as ResultItem
 * pages rather than one typed entity.
 */
package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.music.platform.model.ParentalControls;
import com.amazon.tenzing.textsearch.v1_1.AssetQuality;
import com.amazon.tenzing.textsearch.v1_1.ContentRestrictions;
import com.amazon.tenzing.textsearch.v1_1.DocumentSpecification;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;
import com.amazon.tenzing.textsearch.v1_1.TopHitSpecification;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A TopHitsSearchRequest enables the client to perform a multi-entity search and retrieve
 * the top hits across the requested entities.
 * This search request cannot be performed against the user's library.
 * @see SearchRequest
 */
public final class TopHitsSearchRequest extends MultiSearchRequest {

    /**
     * Field list used for artist document specs in place of SpecBuilder.DEFAULT_FIELDS_LIST, so
     * artist specs also carry contentTier together with the PRIME and UNLIMITED entries. The array
     * is handed to SpecBuilder as it stands; keep the order if it is edited.
     */
    private static final String[] ARTIST_TOP_HIT_DEFAULT_FIELDS = new String[] {
            "__default", "contentTier", "PRIME", "UNLIMITED"
    };

    /**
     * Package-local constructor, only used by {@link Builder}.
     * @param searchRequests search requests to execute
     * @param pageCreator used to create {@link PagerIterator} instances
     */
    TopHitsSearchRequest(
            final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests,
            final SearchRequest.Builder.PagerCreator<ResultItem> pageCreator,
            final String originatingUseCase) {
        // Holds no state of its own; the requests, pager creator and originating use case all go
        // to MultiSearchRequest unchanged.
        super(searchRequests, pageCreator, originatingUseCase);
    }

    /**
     * The {@link Builder} used to create {@link TopHitsSearchRequest} instances.
     * @see SearchRequest.Builder
     */
    public static final class Builder extends
            MultiSearchRequest.Builder<Builder, TopHitsSearchRequest> {
        /**
         * Creates a builder with the given query.
         * @param query the search query
         */
        public Builder(final String query) {
            // Only the query is given here; which entity types take part is decided by the isWith
            // flags that buildSpecs reads.
            super(query);
        }

        /**
         * Produces the same string that buildSpecs passes to withLabel, from the "top_hits" prefix
         * and the Catalog result type; if one is changed, the other must change with it or the two
         * labels will no longer match.
         */
        static String getResultLabel() {
            return SpecBuilder.getResultLabel("top_hits", ResultType.Catalog);
        }

        /**
         * Called once per result type; collects document specs in a fixed order (albums, artists,
         * playlists, stations, tracks, sports, videos, video playlists, podcasts, live events) so
         * they appear in that order inside the one specification. For example, with only albums
         * and tracks enabled, documentSpecs holds the album specs followed by the track specs.
         */
        @Override
        protected List<ResultSpecification> buildSpecs(final ResultType resultType) {
            // Stays empty, and is returned empty, for every result type except Catalog.
            final List<ResultSpecification> resultSpecifications = new LinkedList<>();

            // Top hits are only searched in the catalog; a library or other result type skips all
            // spec building, including the content tier check below.
            if (ResultType.Catalog == resultType) {
                final List<DocumentSpecification> documentSpecs = new LinkedList<>();

                // Albums and tracks are the only entity types here that also pass the explicit
                // language and child-friendly content filters to SpecBuilder; the others pass only
                // the explicit filter flag.
                if (isWithAlbums()) {
                    documentSpecs.addAll(new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                            .withSearchType("album")
                            .withResultTypes(EnumSet.of(resultType))
                            .withSearchContentTier(getSearchContentTier())
                            .withExplicitFilterEnabled(isExplicitFilterEnabled())
                            .withExplicitLanguageFilter(isWithExplicitLanguageFilter())
                            .withChildFriendlyContentFilter(isWithChildFriendlyContentFilter())
                            .withAdditionalFields(getAlbumAdditionals()
                                    .toArray(new AdditionalFields[0]))
                            .buildDocumentSpecifications(resultType));
                }

                // Starts from ARTIST_TOP_HIT_DEFAULT_FIELDS rather than the shared default list,
                // and, unlike albums, sets no explicit language or child-friendly filter.
                if (isWithArtists()) {
                    documentSpecs.addAll(new SpecBuilder(ARTIST_TOP_HIT_DEFAULT_FIELDS)
                            .withSearchType("artist")
                            .withResultTypes(EnumSet.of(resultType))
                            .withSearchContentTier(getSearchContentTier())
                            .withExplicitFilterEnabled(isExplicitFilterEnabled())
                            .withAdditionalFields(getArtistAdditionals()
                                    .toArray(new AdditionalFields[0]))
                            .buildDocumentSpecifications(resultType));
                }

                if (isWithPlaylists()) {
                    documentSpecs.addAll(new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                            .withSearchType("playlist")
                            .withResultTypes(EnumSet.of(resultType))
                            .withSearchContentTier(getSearchContentTier())
                            .withExplicitFilterEnabled(isExplicitFilterEnabled())
                            .withAdditionalFields(getPlaylistAdditionals()
                                    .toArray(new AdditionalFields[0]))
                            .buildDocumentSpecifications(resultType));
                }

                if (isWithStations()) {
                    documentSpecs.addAll(new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                            .withSearchType("station")
                            .withResultTypes(EnumSet.of(resultType))
                            .withSearchContentTier(getSearchContentTier())
                            .withExplicitFilterEnabled(isExplicitFilterEnabled())
                            .withAdditionalFields(getStationAdditionals()
                                    .toArray(new AdditionalFields[0]))
                            .buildDocumentSpecifications(resultType));
                }

                // Same filter set as albums, with the track-specific additional fields.
                if (isWithTracks()) {
                    documentSpecs.addAll(new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                            .withSearchType("track")
                            .withResultTypes(EnumSet.of(resultType))
                            .withSearchContentTier(getSearchContentTier())
                            .withExplicitFilterEnabled(isExplicitFilterEnabled())
                            .withExplicitLanguageFilter(isWithExplicitLanguageFilter())
                            .withChildFriendlyContentFilter(isWithChildFriendlyContentFilter())
                            .withAdditionalFields(getTrackAdditionals()
                                    .toArray(new AdditionalFields[0]))
                            .buildDocumentSpecifications(resultType));
                }

                // Sports specs use ResultType.Sports in place of the caller's result type. Instead
                // of one additional field list, they map two document types to their own field
                // lists: "program" and "competition". SpecBuilder therefore builds
                // per-document-type specs from this map.
                if (isWithSports()) {
                    final Map<String, AdditionalFields[]> documentSpecMap =
                            new HashMap<>();
                    documentSpecMap.put("program", getProgramAdditionals()
                            .toArray(new AdditionalFields[0]));
                    documentSpecMap.put("competition", getCompetitionAdditionals()
                            .toArray(new AdditionalFields[0]));

                    documentSpecs.addAll(new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                            .withSearchType("sports")
                            .withResultTypes(EnumSet.of(ResultType.Sports))
                            .withDocumentTypes(documentSpecMap)
                            .withSearchContentTier(getSearchContentTier())
                            .withExplicitFilterEnabled(isExplicitFilterEnabled())
                            .buildDocumentSpecifications(ResultType.Sports));
                }

                // Video and video playlist specs follow the artist pattern: content tier and
                // explicit filter only, plus their own additional fields.
                if (isWithVideos()) {
                    documentSpecs.addAll(new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                            .withSearchType("video")
                            .withResultTypes(EnumSet.of(resultType))
                            .withSearchContentTier(getSearchContentTier())
                            .withExplicitFilterEnabled(isExplicitFilterEnabled())
                            .withAdditionalFields(getVideoAdditionals()
                                    .toArray(new AdditionalFields[0]))
                            .buildDocumentSpecifications(resultType));
                }

                if (isWithVideoPlaylists()) {
                    documentSpecs.addAll(new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                            .withSearchType("video_playlist")
                            .withResultTypes(EnumSet.of(resultType))
                            .withSearchContentTier(getSearchContentTier())
                            .withExplicitFilterEnabled(isExplicitFilterEnabled())
                            .withAdditionalFields(getVideoPlaylistAdditionals()
                                    .toArray(new AdditionalFields[0]))
                            .buildDocumentSpecifications(resultType));
                }

                // Podcasts use ResultType.Podcast_Catalog with a "show" and "episode" document
                // type map, and are the only entity here built without withSearchType.
                if (isWithPodcasts()) {
                    final Map<String, AdditionalFields[]> documentSpecMap =
                            new HashMap<>();
                    documentSpecMap.put("show", getPodcastShowAdditionals()
                            .toArray(new AdditionalFields[0]));
                    documentSpecMap.put("episode", getPodcastEpisodeAdditionals()
                            .toArray(new AdditionalFields[0]));

                    documentSpecs.addAll(new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                            .withResultTypes(EnumSet.of(ResultType.Podcast_Catalog))
                            .withDocumentTypes(documentSpecMap)
                            .withSearchContentTier(getSearchContentTier())
                            .withExplicitFilterEnabled(isExplicitFilterEnabled())
                            .buildDocumentSpecifications(ResultType.Podcast_Catalog));
                }

                // Live events start from LiveEvent.DEFAULT_FIELDS and use ResultType.LiveEvent, so
                // their document specs are built for that type rather than for Catalog.
                if (isWithLiveEvents()) {
                    documentSpecs.addAll(new SpecBuilder(LiveEvent.DEFAULT_FIELDS)
                            .withSearchType("live_event")
                            .withResultTypes(EnumSet.of(ResultType.LiveEvent))
                            .withSearchContentTier(getSearchContentTier())
                            .withExplicitFilterEnabled(isExplicitFilterEnabled())
                            .withAdditionalFields(getLiveEventAdditionals()
                                    .toArray(new AdditionalFields[0]))
                            .buildDocumentSpecifications(ResultType.LiveEvent));
                }

                // Explicit language is allowed only when the explicit filter is off
                final ParentalControls parentalControls = ParentalControls.builder()
                        .withHasExplicitLanguage(!isExplicitFilterEnabled())
                        .build();
                // These restrictions apply to the whole top-hits specification, across all entity
                // types collected above.
                final ContentRestrictions.Builder contentRestrictionsBuilder
                        = ContentRestrictions.builder()
                        .withAllowedParentalControls(parentalControls);

                // The tier has already been handed to every SpecBuilder above, but it is only
                // checked here, so a null tier fails after the document specs are built. The
                // unchecked RuntimeException propagates out of buildSpecs. Non-catalog result
                // types never reach this check.
                if (getSearchContentTier() != null) {
                    contentRestrictionsBuilder.withContentTier(
                            getSearchContentTier().toString());
                } else {
                    throw new RuntimeException("searchContentTier should not be null");
                }

                // Fetch the asset qualities for the given multi-search type
                contentRestrictionsBuilder.withAssetQuality(
                        AssetQuality.builder()
                                .withQuality(getAssetQualitiesForSearchType(resultType, "top_hits"))
                                .build());

                // Exactly one ResultSpecification is added per call: at most 7 results under the
                // top_hits label, with the collected document specs and the upsell flag in its
                // TopHitSpecification. If no entity type is enabled, documentSpecs is empty but
                // the specification is still added.
                resultSpecifications.add(ResultSpecification.builder()
                        .withLabel(SpecBuilder.getResultLabel("top_hits", ResultType.Catalog))
                        .withMaxResults(7)
                        .withContentRestrictions(contentRestrictionsBuilder.build())
                        .withDocumentSpecs(documentSpecs)
                        .withTopHitSpec(TopHitSpecification.builder()
                                .withShouldUpsellMusicSubscription(isUpsellToUnlimitedOnTopHitsTurnedOn())
                                .build())
                        .build());
            }

            // Either empty for a non-catalog type or holding the single top-hits specification.
            return resultSpecifications;
        }

        /**
         * Passes the built service requests and pager creator straight to the package-local
         * constructor.
         */
        @Override
        protected TopHitsSearchRequest create(
                final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests,
                final PagerCreator<ResultItem> pageCreator,
                final String originatingUseCase) {
            return new TopHitsSearchRequest(searchRequests, pageCreator, originatingUseCase);
        }

        /**
         * Returns a new anonymous creator on each call. Every creator yields a
         * TopHitsPagerIterator for the given service, request and result specification, so paging
         * produces mixed ResultItem pages.
         */
        @Override
        protected PagerCreator<ResultItem> getPagerCreator() {
            return new PagerCreator<ResultItem>() {
                @Override
                public PagerIterator<PageResult<ResultItem>> create(
                        final SearchService searchService,
                        final com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest,
                        final ResultSpecification resultSpecification) {
                    return new TopHitsPagerIterator(searchService, searchRequest, resultSpecification);
                }
            };
        }
    }

}
