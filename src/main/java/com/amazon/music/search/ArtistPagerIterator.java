/*
 * Supplies the artist step for ResultItemPagerIterator: each search hit and its content info
 * become an Artist. The base class gets the service, preliminary request and final spec unchanged.
 */
package com.amazon.music.search;

import com.amazon.tenzing.textsearch.v1_1.Hit;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.Map;

final class ArtistPagerIterator extends ResultItemPagerIterator<Artist> {

    ArtistPagerIterator(SearchService searchService, com.amazon.tenzing.textsearch.v1_1.SearchRequest preliminarySearchRequest, ResultSpecification finalResultSpec) {
        super(searchService, preliminarySearchRequest, finalResultSpec);
    }

    @Override
    protected Artist getResultItem(Hit hit, Map<String, String> contentInfo) {
        // Artist's constructor casts the hit's document to the platform Artist model.
        return new Artist(hit, contentInfo);
    }
}
