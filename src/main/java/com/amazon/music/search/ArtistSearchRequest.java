/*
 * Defines the artist search request and its builder. The builder fixes the label prefix "artist"
 * and supplies two factories to the generic SingleSearchRequest.Builder. Its PagerCreator turns a
 * preliminary request and a final result spec into an ArtistPagerIterator. Its create method wraps
 * the preliminary requests, the pager creator and the id into an ArtistSearchRequest.
 */
package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.List;

public final class ArtistSearchRequest extends SingleSearchRequest<Artist> {

    /**
     * Package-private, so callers outside the package obtain instances through the Builder.
     */
    ArtistSearchRequest(List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> preliminarySearchRequests, SearchRequest.Builder.PagerCreator<Artist> pagerCreator, String id) {
        super(preliminarySearchRequests, pagerCreator, id);
    }

    public static final class Builder extends SingleSearchRequest.Builder<ArtistSearchRequest.Builder, Artist, ArtistSearchRequest, Artist.AdditionalFields> {

        public Builder(String searchText, ResultType resultType) {
            // Uses the same "artist" prefix that getResultLabel passes to SpecBuilder.
            super(searchText, resultType, "artist");
        }

        /**
         * Static, so a label can be computed from a ResultType without building a request.
         */
        static String getResultLabel(ResultType resultType) {
            return SpecBuilder.getResultLabel("artist", resultType);
        }

        @Override
        protected SearchRequest.Builder.PagerCreator<Artist> getPagerCreator() {
            return new SearchRequest.Builder.PagerCreator<Artist>() {
                @Override
                public PagerIterator<PageResult<Artist>> create(SearchService searchService, com.amazon.tenzing.textsearch.v1_1.SearchRequest preliminarySearchRequest, ResultSpecification finalResultSpec) {
                    return new ArtistPagerIterator(searchService, preliminarySearchRequest, finalResultSpec);
                }
            };
        }

        @Override
        protected ArtistSearchRequest create(List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> preliminarySearchRequests, SearchRequest.Builder.PagerCreator<Artist> pagerCreator, String id) {
            return new ArtistSearchRequest(preliminarySearchRequests, pagerCreator, id);
        }
    }
}
