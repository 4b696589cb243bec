/*
 * Defines the album search request and its builder. The builder fixes the label prefix "album" and
 * supplies two factories to the generic SingleSearchRequest.Builder. Its PagerCreator turns a
 * preliminary request and a final result spec into an AlbumPagerIterator. Its create method wraps
 * the preliminary requests, the pager creator and the id into an AlbumSearchRequest.
 */
package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.List;

public final class AlbumSearchRequest extends SingleSearchRequest<Album> {

    /**
     * Package-private, so callers outside the package obtain instances through the Builder.
     */
    AlbumSearchRequest(List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> preliminarySearchRequests, SearchRequest.Builder.PagerCreator<Album> pagerCreator, String id) {
        super(preliminarySearchRequests, pagerCreator, id);
    }

    public static final class Builder extends SingleSearchRequest.Builder<AlbumSearchRequest.Builder, Album, AlbumSearchRequest, Album.AdditionalFields> {

        public Builder(String searchText, ResultType resultType) {
            // Uses the same "album" prefix that getResultLabel passes to SpecBuilder.
            super(searchText, resultType, "album");
        }

        /**
         * Static, so a label can be computed from a ResultType without building a request.
         */
        static String getResultLabel(ResultType resultType) {
            return SpecBuilder.getResultLabel("album", resultType);
        }

        @Override
        protected SearchRequest.Builder.PagerCreator<Album> getPagerCreator() {
            return new SearchRequest.Builder.PagerCreator<Album>() {
                @Override
                public PagerIterator<PageResult<Album>> create(SearchService searchService, com.amazon.tenzing.textsearch.v1_1.SearchRequest preliminarySearchRequest, ResultSpecification finalResultSpec) {
                    return new AlbumPagerIterator(searchService, preliminarySearchRequest, finalResultSpec);
                }
            };
        }

        @Override
        protected AlbumSearchRequest create(List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> preliminarySearchRequests, SearchRequest.Builder.PagerCreator<Album> pagerCreator, String id) {
            return new AlbumSearchRequest(preliminarySearchRequests, pagerCreator, id);
        }
    }
}
