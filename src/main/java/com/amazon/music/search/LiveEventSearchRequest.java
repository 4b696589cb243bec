/*
 * Single-type search request for live events. Its builder supplies a pager creator that makes a
 * LiveEventPagerIterator for the given service, request and spec, and create wraps the prepared
 * backend requests in a LiveEventSearchRequest.
 */
package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.List;

public final class LiveEventSearchRequest extends SingleSearchRequest<LiveEvent> {

    public static final class Builder extends SingleSearchRequest.Builder<Builder, LiveEvent, LiveEventSearchRequest, AdditionalFields> {

        /**
         * Protected, and passes null for all three base builder arguments.
         */
        protected Builder() {
            super(null, null, null);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected LiveEventSearchRequest create(List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests, PagerCreator<LiveEvent> pagerCreator, String name) {
            return new LiveEventSearchRequest(searchRequests, pagerCreator, name);
        }

        /**
         * Matches the live_event search type used for live event specs in EverythingSearchRequest.
         */
        static String getResultLabel() {
            return "live_event";
        }

        @Override
        protected PagerCreator<LiveEvent> getPagerCreator() {
            // Each create call returns a new iterator, so pagers are never shared between calls.
            return new PagerCreator<LiveEvent>() {
                @Override
                public PagerIterator<PageResult<LiveEvent>> create(
                        SearchService searchService, com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest, ResultSpecification spec) {
                    return new LiveEventPagerIterator(
                            searchService, searchRequest, spec);
                }
            };
        }
    }

    LiveEventSearchRequest(List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests, SearchRequest.Builder.PagerCreator<LiveEvent> pagerCreator, String name) {
        super(searchRequests, pagerCreator, name);
    }
}
