/*
 * Pages track search hits by turning each Hit into a Track, with the hit's personalization
 * metadata used as the track's content info.
 */
package com.amazon.music.search;

import com.amazon.tenzing.textsearch.v1_1.Hit;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.Map;

/**
 * PagerIterator for track specific hits, turning them into Track objects.
 */
final class TrackPagerIterator extends ResultItemPagerIterator<Track> {

    TrackPagerIterator(
            final SearchService service,
            final com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest,
            final ResultSpecification resultSpecification) {
        super(service, searchRequest, resultSpecification);
    }

    /**
     * The metadata map becomes the Track's content info as passed.
     */
    @Override
    protected Track getResultItem(
            final Hit hit,
            final Map<String, String> personalizationMetadata) {
        return new Track(hit, personalizationMetadata);
    }

}
