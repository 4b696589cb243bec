/*
 * Supplies the album step for ResultItemPagerIterator: each search hit and its content info become
 * an Album. The base class gets the service, preliminary request and final spec unchanged.
 */
package com.amazon.music.search;

import com.amazon.tenzing.textsearch.v1_1.Hit;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.Map;

final class AlbumPagerIterator extends ResultItemPagerIterator<Album> {

    AlbumPagerIterator(SearchService searchService, com.amazon.tenzing.textsearch.v1_1.SearchRequest preliminarySearchRequest, ResultSpecification finalResultSpec) {
        super(searchService, preliminarySearchRequest, finalResultSpec);
    }

    @Override
    protected Album getResultItem(Hit hit, Map<String, String> contentInfo) {
        // Album's constructor casts the hit's document to the platform Album model.
        return new Album(hit, contentInfo);
    }
}
