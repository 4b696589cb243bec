/*
 * Builds one multi-part search request for a single query text. It turns the builder's content
 * flags into a list of result specifications, one per content kind, for a given result type.
 * buildSpecs picks a branch for each result type. The catalog branch also passes the additional
 * fields of each enabled kind to a shared top-hits builder, and only after every kind is added
 * does it append one top-hits spec at the end. Each per-kind helper reads page size, content tier,
 * explicit filtering and asset qualities from the inherited builder state, and spell corrections
 * are on from the moment the builder is made.
 */
package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Request object made by the builder; it hands its backend search requests, pager creator and name
 * straight to MultiSearchRequest.
 */
public final class EverythingSearchRequest extends MultiSearchRequest {

    /**
     * Subclass of the generic multi-search builder with Builder as its self type, so chained
     * setters return this type.
     */
    public static final class Builder extends MultiSearchRequest.Builder<Builder, EverythingSearchRequest> {

        /**
         * Spell corrections start enabled; withSpellCorrections can still be called afterwards to
         * pass a different setting.
         */
        public Builder(String query) {
            super(query);
            enableSpellCorrections();
        }

        /**
         * Factory hook that wraps the prepared backend requests, pager creator and name in an
         * EverythingSearchRequest through its package-private constructor.
         */
        @Override
        protected EverythingSearchRequest create(List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests, PagerCreator<ResultItem> pagerCreator, String name) {
            return new EverythingSearchRequest(searchRequests, pagerCreator, name);
        }

        /**
         * Appends one album spec for resultType and, when a top-hits builder is given, registers
         * the album additional fields with it so top hits ask for the same extra fields. Album
         * specs, like track specs, also carry the explicit-language and child-friendly filters,
         * which the other kinds here leave out.
         */
        private void buildAlbumSpec(List<ResultSpecification> specs, ResultType resultType, TopHitsSearchRequest.Builder topHitsBuilder) {
            // Copies the configured additional fields into a typed array; an empty set gives an
            // empty array, not null.
            final Album.AdditionalFields[] albumAdditionals = getAlbumAdditionals().toArray(new Album.AdditionalFields[0]);

            final ResultSpecification spec = new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                    .withSearchType("album")
                    .withPageSize(getPageSize())
                    .withResultTypes(EnumSet.of(resultType))
                    .withAdditionalFields(albumAdditionals)
                    .withAssetQualities(getAssetQualitiesForSearchType(resultType, "album"))
                    .withSearchContentTier(getSearchContentTier())
                    .withExplicitFilterEnabled(isExplicitFilterEnabled())
                    .withExplicitLanguageFilter(isWithExplicitLanguageFilter())
                    .withChildFriendlyContentFilter(isWithChildFriendlyContentFilter())
                    .build(resultType);

            specs.add(spec);

            // Null for library searches, where no top-hits spec is built.
            if (topHitsBuilder != null) {
                topHitsBuilder.withAdditionalFields(albumAdditionals);
            }
        }

        /**
         * Same shape as the album spec, but without the explicit-language and child-friendly
         * filters.
         */
        private void buildArtistSpec(List<ResultSpecification> specs, ResultType resultType, TopHitsSearchRequest.Builder topHitsBuilder) {
            final Artist.AdditionalFields[] artistAdditionals = getArtistAdditionals().toArray(new Artist.AdditionalFields[0]);

            final ResultSpecification spec = new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                    .withSearchType("artist")
                    .withPageSize(getPageSize())
                    .withResultTypes(EnumSet.of(resultType))
                    .withAdditionalFields(artistAdditionals)
                    .withAssetQualities(getAssetQualitiesForSearchType(resultType, "artist"))
                    .withSearchContentTier(getSearchContentTier())
                    .withExplicitFilterEnabled(isExplicitFilterEnabled())
                    .build(resultType);

            specs.add(spec);

            if (topHitsBuilder != null) {
                topHitsBuilder.withAdditionalFields(artistAdditionals);
            }
        }

        /**
         * Fills specs for a catalog search in a fixed order: albums, artists, playlists, community
         * playlists, stations, tracks, sports, videos, video playlists, podcasts, and top hits
         * last.
         */
        private void buildCatalogSpecs(List<ResultSpecification> specs) {

            // Created first so that each enabled kind below can add its additional fields before
            // the top-hits spec is built. The same content flags, filters and asset-quality
            // provider are copied into it. It gets a null query, and only its specs are used here.
            TopHitsSearchRequest.Builder topHitsBuilder = new TopHitsSearchRequest.Builder(null)
                    .withSearchContentTier(getSearchContentTier())
                    .withUpsellToUnlimitedOnTopHitsTurnedOn(isUpsellToUnlimitedOnTopHitsTurnedOn())
                    .withAlbums(isWithAlbums())
                    .withArtists(isWithArtists())
                    .withPlaylists(isWithPlaylists())
                    .withStations(isWithStations())
                    .withTracks(isWithTracks())
                    .withSports(isWithSports())
                    .withVideos(isWithVideos())
                    .withVideoPlaylists(isWithVideoPlaylists())
                    .withPodcasts(isWithPodcasts())
                    .withLiveEvents(isWithLiveEvents())
                    .setIsExplicitFilterEnabled(isExplicitFilterEnabled())
                    .withExplicitLanguageFilter(isWithExplicitLanguageFilter())
                    .withChildFriendlyContentFilter(isWithChildFriendlyContentFilter())
                    .withAssetQualitiesProvider(getAssetQualitiesProvider());


            if (isWithAlbums()) {
                buildAlbumSpec(specs, ResultType.Catalog, topHitsBuilder);
            }

            if (isWithArtists()) {
                buildArtistSpec(specs, ResultType.Catalog, topHitsBuilder);

            }

            if (isWithPlaylists()) {
                buildPlaylistSpec(specs, ResultType.Catalog, topHitsBuilder);
            }

            // Community playlists use their own Community result type and get no top-hits builder,
            // so their fields never reach top hits.
            if (isWithCommunityPlaylists()) {

                buildCommunityPlaylistSpec(specs, ResultType.Community, null);
            }

            // Station specs take no result type; they always search the catalog.
            if (isWithStations()) {
                buildStationSpec(specs, topHitsBuilder);
            }

            if (isWithTracks()) {
                buildTrackSpec(specs, ResultType.Catalog, topHitsBuilder);
            }

            // For Catalog, buildSoccerSpec adds no spec of its own; it only passes program and
            // competition fields to top hits.
            if (isWithSports()) {
                buildSoccerSpec(specs, ResultType.Catalog, topHitsBuilder);
            }

            if (isWithVideos()) {
                buildVideoSpec(specs, ResultType.Catalog, topHitsBuilder);
            }

            if (isWithVideoPlaylists()) {
                buildVideoPlaylistSpec(specs, ResultType.Catalog, topHitsBuilder);
            }

            // Podcasts add two specs, shows and then episodes, both under Podcast_Catalog, and
            // both feed top hits.
            if (isWithPodcasts()) {
                buildPodcastShowSpec(specs, ResultType.Podcast_Catalog, topHitsBuilder);
                buildPodcastEpisodeSpec(specs, ResultType.Podcast_Catalog, topHitsBuilder);
            }

            // Must run after all the kinds above, because the top-hits builder only holds the
            // additional fields collected so far.
            if (isWithTopHits()) {
                List<ResultSpecification> allSpecs = topHitsBuilder.buildSpecs(ResultType.Catalog);

                // Only the first spec the top-hits builder returns is kept; an empty list would
                // throw IndexOutOfBoundsException here.
                ResultSpecification topHitsSpec = allSpecs.get(0);

                specs.add(topHitsSpec);
            }
        }

        /**
         * Builds with the no-argument SpecBuilder instead of DEFAULT_FIELDS_LIST and sets no asset
         * qualities, unlike buildPlaylistSpec.
         */
        private void buildCommunityPlaylistSpec(List<ResultSpecification> specs, ResultType resultType, TopHitsSearchRequest.Builder topHitsBuilder) {
            final CommunityPlaylist.AdditionalFields[] playlistAdditionals = getCommunityPlaylistAdditionals().toArray(new CommunityPlaylist.AdditionalFields[0]);

            final ResultSpecification spec = new SpecBuilder()
                    .withSearchType("playlist")
                    .withPageSize(getPageSize())
                    .withResultTypes(EnumSet.of(resultType))
                    .withAdditionalFields(playlistAdditionals)
                    .withSearchContentTier(getSearchContentTier())
                    .withExplicitFilterEnabled(isExplicitFilterEnabled())
                    .build(resultType);

            specs.add(spec);

            if (topHitsBuilder != null) {
                topHitsBuilder.withAdditionalFields(playlistAdditionals);
            }
        }

        /**
         * Library searches always include albums, artists, playlists and tracks, whatever the
         * content flags say, and pass no top-hits builder.
         */
        private void buildLibrarySpecs(List<ResultSpecification> specs) {

            buildAlbumSpec(specs, ResultType.Library, null);
            buildArtistSpec(specs, ResultType.Library, null);
            buildPlaylistSpec(specs, ResultType.Library, null);
            buildTrackSpec(specs, ResultType.Library, null);
        }

        /**
         * Asks only for LiveEvent.DEFAULT_FIELDS, with no additional fields, no asset qualities
         * and no top-hits hook.
         */
        private void buildLiveEventSpec(List<ResultSpecification> specs) {
            specs.add(new SpecBuilder(LiveEvent.DEFAULT_FIELDS)
                    .withSearchType("live_event")
                    .withPageSize(getPageSize())
                    .withResultTypes(EnumSet.of(ResultType.LiveEvent))
                    .withSearchContentTier(getSearchContentTier())
                    .withExplicitFilterEnabled(isExplicitFilterEnabled())
                    .build(ResultType.LiveEvent));
        }

        /**
         * Used for Catalog and Library playlists; community playlists go through
         * buildCommunityPlaylistSpec instead.
         */
        private void buildPlaylistSpec(List<ResultSpecification> specs, ResultType resultType, TopHitsSearchRequest.Builder topHitsBuilder) {

            final Playlist.AdditionalFields[] playlistAdditionals = getPlaylistAdditionals().toArray(new Playlist.AdditionalFields[0]);

            final ResultSpecification spec = new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                    .withSearchType("playlist")
                    .withPageSize(getPageSize())
                    .withResultTypes(EnumSet.of(resultType))
                    .withAdditionalFields(playlistAdditionals)
                    .withSearchContentTier(getSearchContentTier())
                    .withAssetQualities(getAssetQualitiesForSearchType(resultType, "playlist"))
                    .withExplicitFilterEnabled(isExplicitFilterEnabled())
                    .build(resultType);

            specs.add(spec);

            if (topHitsBuilder != null) {
                topHitsBuilder.withAdditionalFields(playlistAdditionals);
            }
        }

        /**
         * Standalone podcast search: a show spec and then an episode spec, with no top-hits
         * builder.
         */
        private void buildPodcastCatalogSpec(List<ResultSpecification> specs) {
            buildPodcastShowSpec(specs, ResultType.Podcast_Catalog, null);
            buildPodcastEpisodeSpec(specs, ResultType.Podcast_Catalog, null);
        }

        /**
         * Episode spec; as in each helper that sets them, asset qualities are looked up by result
         * type and by search type, here episode.
         */
        private void buildPodcastEpisodeSpec(List<ResultSpecification> specs, ResultType resultType, TopHitsSearchRequest.Builder topHitsBuilder) {
            final PodcastEpisode.AdditionalFields[] episodeAdditionals = getPodcastEpisodeAdditionals().toArray(new PodcastEpisode.AdditionalFields[0]);

            final ResultSpecification spec = new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                    .withSearchType("episode")
                    .withPageSize(getPageSize())
                    .withResultTypes(EnumSet.of(resultType))
                    .withAdditionalFields(episodeAdditionals)
                    .withSearchContentTier(getSearchContentTier())
                    .withAssetQualities(getAssetQualitiesForSearchType(resultType, "episode"))
                    .withExplicitFilterEnabled(isExplicitFilterEnabled())
                    .build(resultType);

            specs.add(spec);

            if (topHitsBuilder != null) {
                topHitsBuilder.withAdditionalFields(episodeAdditionals);
            }
        }

        /**
         * Show spec, built the same way as the episode spec but with search type show.
         */
        private void buildPodcastShowSpec(List<ResultSpecification> specs, ResultType resultType, TopHitsSearchRequest.Builder topHitsBuilder) {
            final PodcastShow.AdditionalFields[] podcastShowAdditionals = getPodcastShowAdditionals().toArray(new PodcastShow.AdditionalFields[0]);

            final ResultSpecification spec = new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                    .withSearchType("show")
                    .withPageSize(getPageSize())
                    .withResultTypes(EnumSet.of(resultType))
                    .withAdditionalFields(podcastShowAdditionals)
                    .withSearchContentTier(getSearchContentTier())
                    .withAssetQualities(getAssetQualitiesForSearchType(resultType, "show"))
                    .withExplicitFilterEnabled(isExplicitFilterEnabled())
                    .build(resultType);

            specs.add(spec);

            if (topHitsBuilder != null) {
                topHitsBuilder.withAdditionalFields(podcastShowAdditionals);
            }
        }

        /**
         * Handles only Catalog and Sports, and any other result type adds nothing. A spec is
         * appended only for Sports; for Catalog the method just passes program and competition
         * additional fields to the top-hits builder.
         */
        private void buildSoccerSpec(List<ResultSpecification> specs, ResultType resultType, TopHitsSearchRequest.Builder topHitsBuilder) {
            if (ResultType.Catalog == resultType || ResultType.Sports == resultType) {
                final Program.AdditionalFields[] programAdditionals = getProgramAdditionals().toArray(new Program.AdditionalFields[0]);
                final Competition.AdditionalFields[] competitionAdditionals = getCompetitionAdditionals().toArray(new Competition.AdditionalFields[0]);

                if (ResultType.Sports == resultType) {
                    // Maps each document type name to its additional fields so that one sports
                    // spec can ask for different extra fields per document type. It is filled by
                    // the initializer block of an anonymous HashMap subclass.
                    final Map<String, AdditionalFields[]> documentTypes = new HashMap<String, AdditionalFields[]>() {
                        {
                            put("program", programAdditionals);
                            put("competition", competitionAdditionals);
                        }
                    };
                    final ResultSpecification spec = new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                            .withSearchType("sports")
                            .withPageSize(getPageSize())
                            .withResultTypes(EnumSet.of(resultType))
                            .withAssetQualities(getAssetQualitiesForSearchType(resultType, "sports"))
                            .withSearchContentTier(getSearchContentTier())
                            .withExplicitFilterEnabled(isExplicitFilterEnabled())
                            .withDocumentTypes(documentTypes)
                            .build(resultType);

                    specs.add(spec);
                }

                // Reached for both Catalog and Sports, but buildSoccerSpecs passes null, so only
                // the catalog path registers these fields.
                if (topHitsBuilder != null) {
                    topHitsBuilder.withAdditionalFields(programAdditionals);
                    topHitsBuilder.withAdditionalFields(competitionAdditionals);
                }
            }
        }

        /**
         * Sports search: one combined sports spec for programs and competitions, with no top hits.
         */
        private void buildSoccerSpecs(List<ResultSpecification> specs) {
            buildSoccerSpec(specs, ResultType.Sports, null);
        }

        /**
         * Always uses ResultType.Catalog for the result types, the asset-quality lookup and the
         * build call.
         */
        private void buildStationSpec(List<ResultSpecification> specs, TopHitsSearchRequest.Builder topHitsBuilder) {
            final Station.AdditionalFields[] stationAdditionals = getStationAdditionals().toArray(new Station.AdditionalFields[0]);

            final ResultSpecification spec = new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                    .withSearchType("station")
                    .withPageSize(getPageSize())
                    .withResultTypes(EnumSet.of(ResultType.Catalog))
                    .withAdditionalFields(stationAdditionals)
                    .withAssetQualities(getAssetQualitiesForSearchType(ResultType.Catalog, "station"))
                    .withSearchContentTier(getSearchContentTier())
                    .withExplicitFilterEnabled(isExplicitFilterEnabled())
                    .build(ResultType.Catalog);

            specs.add(spec);

            if (topHitsBuilder != null) {
                topHitsBuilder.withAdditionalFields(stationAdditionals);
            }
        }

        /**
         * Track spec; like albums, it carries the explicit-language and child-friendly filters.
         */
        private void buildTrackSpec(List<ResultSpecification> specs, ResultType resultType, TopHitsSearchRequest.Builder topHitsBuilder) {
            final Track.AdditionalFields[] trackAdditionals = getTrackAdditionals().toArray(new Track.AdditionalFields[0]);

            final ResultSpecification spec = new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                    .withSearchType("track")
                    .withPageSize(getPageSize())
                    .withResultTypes(EnumSet.of(resultType))
                    .withAdditionalFields(trackAdditionals)
                    .withAssetQualities(getAssetQualitiesForSearchType(resultType, "track"))
                    .withSearchContentTier(getSearchContentTier())
                    .withExplicitFilterEnabled(isExplicitFilterEnabled())
                    .withExplicitLanguageFilter(isWithExplicitLanguageFilter())
                    .withChildFriendlyContentFilter(isWithChildFriendlyContentFilter())
                    .build(resultType);

            specs.add(spec);

            if (topHitsBuilder != null) {
                topHitsBuilder.withAdditionalFields(trackAdditionals);
            }
        }

        /**
         * Video playlist spec with search type video_playlist; its fields also go to top hits when
         * a builder is given.
         */
        private void buildVideoPlaylistSpec(List<ResultSpecification> specs, ResultType resultType, TopHitsSearchRequest.Builder topHitsBuilder) {
            final VideoPlaylist.AdditionalFields[] playlistAdditionals = getVideoPlaylistAdditionals().toArray(new VideoPlaylist.AdditionalFields[0]);

            final ResultSpecification spec = new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                    .withSearchType("video_playlist")
                    .withPageSize(getPageSize())
                    .withResultTypes(EnumSet.of(resultType))
                    .withAdditionalFields(playlistAdditionals)
                    .withAssetQualities(getAssetQualitiesForSearchType(resultType, "video_playlist"))
                    .withSearchContentTier(getSearchContentTier())
                    .withExplicitFilterEnabled(isExplicitFilterEnabled())
                    .build(resultType);

            specs.add(spec);

            if (topHitsBuilder != null) {
                topHitsBuilder.withAdditionalFields(playlistAdditionals);
            }

        }

        /**
         * Video spec with search type video; its fields also go to top hits when a builder is
         * given.
         */
        private void buildVideoSpec(List<ResultSpecification> specs, ResultType resultType, TopHitsSearchRequest.Builder topHitsBuilder) {
            final Video.AdditionalFields[] videoAdditionals = getVideoAdditionals().toArray(new Video.AdditionalFields[0]);

            final ResultSpecification spec = new SpecBuilder(SpecBuilder.DEFAULT_FIELDS_LIST)
                    .withSearchType("video")
                    .withPageSize(getPageSize())
                    .withResultTypes(EnumSet.of(resultType))
                    .withAdditionalFields(videoAdditionals)
                    .withAssetQualities(getAssetQualitiesForSearchType(resultType, "video"))
                    .withSearchContentTier(getSearchContentTier())
                    .withExplicitFilterEnabled(isExplicitFilterEnabled())
                    .build(resultType);

            specs.add(spec);

            if (topHitsBuilder != null) {
                topHitsBuilder.withAdditionalFields(videoAdditionals);
            }
        }

        /**
         * Returns a new list of specs for one result type. For example, Podcast_Catalog gives two
         * specs (show, episode) and LiveEvent gives one. Any other type, such as Community, throws
         * UnsupportedOperationException.
         */
        @Override
        protected List<ResultSpecification> buildSpecs(final ResultType resultType) {
            final List<ResultSpecification> specs = new LinkedList<>();

            if (ResultType.Catalog == resultType) {
                buildCatalogSpecs(specs);
            } else if (ResultType.Library == resultType) {
                buildLibrarySpecs(specs);
            } else if (ResultType.Sports == resultType) {
                buildSoccerSpecs(specs);
            } else if (ResultType.Podcast_Catalog == resultType) {
                buildPodcastCatalogSpec(specs);
            } else if (ResultType.LiveEvent == resultType) {
                buildLiveEventSpec(specs);
            } else {
                throw new UnsupportedOperationException("Unsupported ResultType: " + resultType);
            }

            return specs;
        }

        /**
         * Every create call on this creator throws UnsupportedOperationException, so no pager
         * iterator can be got for this request through it.
         */
        @Override
        protected PagerCreator<ResultItem> getPagerCreator() {
            return new PagerCreator<ResultItem>() {
                @Override
                public PagerIterator<PageResult<ResultItem>> create(
                        SearchService searchService, com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest,
                        ResultSpecification resultSpecification) {
                    throw new UnsupportedOperationException();
                }
            };
        }

        /**
         * Overridden only to narrow the return type to Builder, so chained calls keep this
         * subclass's methods.
         */
        @Override
        public Builder withSpellCorrections(SpellCorrections spellCorrections) {
            super.withSpellCorrections(spellCorrections);
            return this;
        }
    }

    /**
     * Package-private; Builder.create calls it.
     */
    EverythingSearchRequest(List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests, SearchRequest.Builder.PagerCreator<ResultItem> pagerCreator, String name) {
        super(searchRequests, pagerCreator, name);
    }
}
