/*
 * Builds and represents a single video playlist search. The Builder passes the query, the result
 * type and the "video_playlist" label to the shared single-search builder, and create wraps the
 * backend requests that builder produces into this request type. getPagerCreator supplies the
 * factory the request uses to open a VideoPlaylistPagerIterator for each paginated result
 * specification, so results arrive as VideoPlaylist items.
 */
package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.List;

public class VideoPlaylistSearchRequest extends SingleSearchRequest<VideoPlaylist> {
    VideoPlaylistSearchRequest(final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests,
                              final SearchRequest.Builder.PagerCreator<VideoPlaylist> pagerCreator, final String query) {
        super(searchRequests, pagerCreator, query);
    }

    /**
     * The video playlist search result supports VideoPlaylist specific additional fields
     * as well as any additional fields supported by SearchRequest
     */
    public static final class Builder
            extends SingleSearchRequest.Builder<VideoPlaylistSearchRequest.Builder, VideoPlaylist, VideoPlaylistSearchRequest, VideoPlaylist.AdditionalFields> {
        /**
         * Creates a builder with the given a search query and result type.
         *
         * @param query the search query
         * @param resultType the video playlist result type
         */
        public Builder(final String query, final ResultType resultType) {
            // This is the same "video_playlist" label that getResultLabel uses below; changing one
            // without the other would make the two disagree.
            super(query, resultType, "video_playlist");
        }

        /**
         * Lets callers compute the label for a given result type without creating a builder.
         */
        static String getResultLabel(final ResultType resultType) {
            return SpecBuilder.getResultLabel("video_playlist", resultType);
        }

        @Override
        protected VideoPlaylistSearchRequest create(final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests,
                                                    final SearchRequest.Builder.PagerCreator<VideoPlaylist> pagerCreator, final String query) {
            return new VideoPlaylistSearchRequest(searchRequests, pagerCreator, query);
        }

        @Override
        protected SearchRequest.Builder.PagerCreator<VideoPlaylist> getPagerCreator() {
            // A new factory is returned on each call. Each create call opens a fresh pager bound
            // to the given service, origin request and paginated spec, so pagers share no paging
            // state.
            return new SearchRequest.Builder.PagerCreator<VideoPlaylist>() {
                @Override
                public PagerIterator<PageResult<VideoPlaylist>> create(final SearchService searchService,
                                                                              final com.amazon.tenzing.textsearch.v1_1.SearchRequest originRequest,
                                                                              final ResultSpecification paginatedSpec) {
                    return new VideoPlaylistPagerIterator(searchService, originRequest, paginatedSpec);
                }
            };
        }
    }
}
