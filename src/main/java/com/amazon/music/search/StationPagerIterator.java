/*
 * Pages through station search results and wraps each hit as a Station, while
 * ResultItemPagerIterator handles the paging.
 */
package com.amazon.music.search;

import com.amazon.tenzing.textsearch.v1_1.Hit;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.Map;

final class StationPagerIterator extends ResultItemPagerIterator<Station> {

    StationPagerIterator(final SearchService service,
                         final com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest,
                         final ResultSpecification resultSpecification) {
        super(service, searchRequest, resultSpecification);
    }

    @Override
    protected Station getResultItem(Hit hit, Map<String, String> contentInfo) {
        // Station's constructor casts the document to CatalogStation, so a hit of any other type
        // throws ClassCastException.
        return new Station(hit, contentInfo);
    }
}
