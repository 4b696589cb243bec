/*
 * Pages video search hits by turning each Hit into a Video, with the personalization metadata used
 * as its content info.
 */
package com.amazon.music.search;

import com.amazon.tenzing.textsearch.v1_1.Hit;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.Map;

public class VideoPagerIterator extends ResultItemPagerIterator<Video> {
    VideoPagerIterator(
            final SearchService service,
            final com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest,
            final ResultSpecification resultSpecification) {
        super(service, searchRequest, resultSpecification);
    }

    /**
     * The Hit's document must be a CatalogVideo, or the Video constructor fails.
     */
    @Override
    protected Video getResultItem(
            final Hit hit,
            final Map<String, String> personalizationMetadata) {
        return new Video(hit, personalizationMetadata);
    }


}
