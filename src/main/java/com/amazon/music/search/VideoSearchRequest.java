/*
 * Builds and represents a single video search. The Builder passes the query, the result type and
 * the "video" label to the shared single-search builder, and create wraps the backend requests
 * that builder produces into this request type. getPagerCreator supplies the factory the request
 * uses to open a VideoPagerIterator for each paginated result specification, so results arrive as
 * Video items.
 */
package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.List;

public class VideoSearchRequest extends SingleSearchRequest<Video> {
    VideoSearchRequest(final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests,
                              final SearchRequest.Builder.PagerCreator<Video> pagerCreator, final String query) {
        super(searchRequests, pagerCreator, query);
    }

    /**
     * The video search result supports video specific additional fields
     * as well as any additional fields supported by SearchRequest
     */
    public static final class Builder
            extends SingleSearchRequest.Builder<VideoSearchRequest.Builder, Video, VideoSearchRequest, Video.AdditionalFields> {
        /**
         * Creates a builder with the given a search query and result type.
         *
         * @param query the search query
         * @param resultType the video result type
         */
        public Builder(final String query, final ResultType resultType) {
            // This is the same "video" label that getResultLabel uses below; changing one without
            // the other would make the two disagree.
            super(query, resultType, "video");
        }

        /**
         * Lets callers compute the label for a given result type without creating a builder.
         */
        static String getResultLabel(final ResultType resultType) {
            return SpecBuilder.getResultLabel("video", resultType);
        }

        @Override
        protected VideoSearchRequest create(final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests,
                                                    final SearchRequest.Builder.PagerCreator<Video> pagerCreator, final String query) {
            return new VideoSearchRequest(searchRequests, pagerCreator, query);
        }

        @Override
        protected SearchRequest.Builder.PagerCreator<Video> getPagerCreator() {
            // Each create call opens a fresh VideoPagerIterator for the given service, origin
            // request and paginated spec, so separate pagers keep separate paging state.
            return new SearchRequest.Builder.PagerCreator<Video>() {
                @Override
                public PagerIterator<PageResult<Video>> create(final SearchService searchService,
                                                                       final com.amazon.tenzing.textsearch.v1_1.SearchRequest originRequest,
                                                                       final ResultSpecification paginatedSpec) {
                    return new VideoPagerIterator(searchService, originRequest, paginatedSpec);
                }
            };
        }
    }
}
