/*
 * Pages live event search results, turning each hit and its content info into a LiveEvent item.
 */
package com.amazon.music.search;

import com.amazon.tenzing.textsearch.v1_1.Hit;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.Map;

final class LiveEventPagerIterator extends ResultItemPagerIterator<LiveEvent> {

    LiveEventPagerIterator(SearchService searchService, com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest, ResultSpecification resultSpecification) {
        super(searchService, searchRequest, resultSpecification);
    }

    /**
     * Builds a new LiveEvent wrapper for each hit passed in.
     */
    @Override
    protected LiveEvent getResultItem(Hit hit, Map<String, String> contentInfo) {
        return new LiveEvent(hit, contentInfo);
    }
}
