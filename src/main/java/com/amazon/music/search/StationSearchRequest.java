/*
 * Builds catalog station searches. The Builder fixes ResultType.Catalog and the search type
 * "station", and its PagerCreator pages the results with a StationPagerIterator.
 */
package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.List;

/**
 * Search request for Stations from the catalog.
 */
public final class StationSearchRequest extends SingleSearchRequest<Station> {

    StationSearchRequest(final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests,
                         final SearchRequest.Builder.PagerCreator<Station> creator,
                         final String resultLabel) {
        super(searchRequests, creator, resultLabel);
    }

    public static final class Builder
            extends SingleSearchRequest.Builder<Builder, Station, StationSearchRequest,
            Station.AdditionalFields> {

        public Builder(final String query) {
            // Uses the Catalog type, so SpecBuilder reads station fields through getCatalogField.
            // Station.AdditionalFields throws for every other field getter.
            super(query, ResultType.Catalog, "station");
        }

        /**
         * Matches the constructor's "station" and Catalog pair, so the label equals the one build
         * formats for these requests.
         */
        static String getResultLabel() {
            return SpecBuilder.getResultLabel("station", ResultType.Catalog);
        }

        @Override
        protected StationSearchRequest create(
                final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests,
                final SearchRequest.Builder.PagerCreator<Station> creator, final String resultLabel)
        {
            return new StationSearchRequest(searchRequests, creator, resultLabel);
        }

        @Override
        protected SearchRequest.Builder.PagerCreator<Station> getPagerCreator() {
            // Each Tenzing request and spec pair gets its own StationPagerIterator.
            return new SearchRequest.Builder.PagerCreator<Station>() {
                @Override
                public PagerIterator<PageResult<Station>> create(final SearchService service, final com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest, final ResultSpecification spec) {
                    return new StationPagerIterator(service, searchRequest, spec);
                }
            };
        }
    }
}
