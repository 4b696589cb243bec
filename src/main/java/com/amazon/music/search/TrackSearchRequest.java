package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.List;

/**
 * A TrackSearchRequest enables the client to perform a single-entity search on tracks.
 * @see SingleSearchRequest
 * @see SearchRequest
 */
public final class TrackSearchRequest
        extends SingleSearchRequest<Track> {


    /**
     * Package-local constructor, only used by {@link Builder}.
     * @param searchRequests search requests to execute
     * @param pageCreator used to create {@link PagerIterator} instances
     */
    TrackSearchRequest(
            final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests,
            final SearchRequest.Builder.PagerCreator<Track> pageCreator,
            final String originatingUseCase) {
        // Paging is delegated entirely to SingleSearchRequest.
        super(searchRequests, pageCreator, originatingUseCase);
    }

    /**
     * The {@link Builder} used to create {@link TrackSearchRequest} instances.
     * @see SearchRequest.Builder
     */
    public static final class Builder extends
            SingleSearchRequest.Builder<Builder, Track, TrackSearchRequest, Track.AdditionalFields> {
        /**
         * Creates a builder with the given query and result type.
         * @param query      the search query
         * @param resultType the result type
         */
        public Builder(final String query, final ResultType resultType) {
            // "track" is the search type; it must match the type used in getResultLabel.
            super(query, resultType, "track");
        }

        /**
         * Label for this track search in the given result type, built from the same "track" type
         * the constructor passes.
         */
        static String getResultLabel(final ResultType resultType) {
            return SpecBuilder.getResultLabel("track", resultType);
        }

        @Override
        protected TrackSearchRequest create(
                final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests,
                final PagerCreator<Track> pageCreator,
                final String originatingUseCase) {
            return new TrackSearchRequest(searchRequests, pageCreator, originatingUseCase);
        }

        /**
         * Track pages hold Track items made by TrackPagerIterator.
         */
        @Override
        protected PagerCreator<Track> getPagerCreator() {
            // A new anonymous creator is returned on each call; it holds no state.
            return new PagerCreator<Track>() {
                @Override
                public PagerIterator<PageResult<Track>> create(
                        final SearchService searchService,
                        final com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest,
                        final ResultSpecification resultSpecification) {
                    return new TrackPagerIterator(searchService, searchRequest, resultSpecification);
                }
            };
        }
    }

}
