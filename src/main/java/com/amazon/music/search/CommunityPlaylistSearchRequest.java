package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.List;

/**
 * A search request for community playlist search results.
 */
public final class CommunityPlaylistSearchRequest extends SingleSearchRequest<CommunityPlaylist> {

    /**
     * Creates a community playlist search request for the given queries using the given paging creator to wrap
     * the requests to produce paged results.
     *
     * @param azSearchRequests The Tenzing search requests backing the community playlist search request.
     * @param pagerCreator   The creator for wrapping the Tenzing search requests to produce paged results.
     * @param query the search term in this request
     */
    CommunityPlaylistSearchRequest(
        List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> azSearchRequests,
        SearchRequest.Builder.PagerCreator<CommunityPlaylist> pagerCreator,
        String query) {
        // Several Tenzing requests may back one search; the pager creator wraps each to produce
        // paged results.
        super(azSearchRequests, pagerCreator, query);
    }

    /**
     * A builder for {@link CommunityPlaylistSearchRequest}s.
     */
    public static final class Builder
        extends SingleSearchRequest
                .Builder<Builder, CommunityPlaylist, CommunityPlaylistSearchRequest, CommunityPlaylist.AdditionalFields> {

        /**
         * Creates a community playlist search request builder for the given query.
         *
         * @param query      The query for the playlist search request.
         * @param resultType The result type for the search results.
         */
        public Builder(String query, ResultType resultType) {
            // "playlist" is the result label prefix shared with getResultLabel, so both must
            // change together to keep labels matching.
            super(query, resultType, "playlist");
        }

        @Override
        protected SpecBuilder createSpecBuilder() {
            return new SpecBuilder();
        }

        @Override
        protected CommunityPlaylistSearchRequest create(
                List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> azSearchRequests,
                SearchRequest.Builder.PagerCreator<CommunityPlaylist> pagerCreator,
                String query
        ) {
            return new CommunityPlaylistSearchRequest(azSearchRequests, pagerCreator, query);
        }

        /**
         * Lets callers compute the label for a result type without building a request, using the
         * same prefix as the constructor.
         */
        static String getResultLabel(ResultType resultType) {
            return SpecBuilder.getResultLabel("playlist", resultType);
        }

        @Override
        protected SearchRequest.Builder.PagerCreator<CommunityPlaylist> getPagerCreator() {
            // A fresh creator per call; each created iterator pages one Tenzing request and adapts
            // hits to community playlists.
            return new SearchRequest.Builder.PagerCreator<CommunityPlaylist>() {
                @Override
                public PagerIterator<PageResult<CommunityPlaylist>> create(
                        SearchService searchService,
                        com.amazon.tenzing.textsearch.v1_1.SearchRequest azSearchRequest,
                        ResultSpecification resultSpec) {
                    return new CommunityPlaylistPagerIterator(searchService, azSearchRequest, resultSpec);
                }
            };
        }
    }
}
