/*
 * Lists the sort orders a caller may choose, each mapped to the fixed string that getValue returns
 * and that is sent as the sort key.
 */
package com.amazon.music.browse.artist;

/**
 * Sort orders that can be requested for artist details items
 */
public enum SortBy {

    RELEVANCE("relevancerank"),
    SALES("salesrank"),
    TITLE("titlerank"),
    /**
     * A leading minus marks the descending form of a key, so TITLE_DESC sends -titlerank where
     * TITLE sends titlerank.
     */
    TITLE_DESC("-titlerank"),
    ARTIST_ALBUM("artistalbumrank"),
    ARTIST_ALBUM_DESC("-artistalbumrank"),
    ALBUM("albumrank"),
    ALBUM_DESC("-albumrank"),
    RUNTIME("runtimerank"),
    RUNTIME_DESC("-runtimerank"),
    PRICE("pricerank"),
    PRICE_DESC("-pricerank"),
    REVIEWS_AUTHORITY("reviewrank_authority"),
    RELEASE_DATE_DESC("-releasedate"),
    POPULARITY("popularity-rank"),
    POPULARITY_DESC("-popularity-rank");

    private final String value;

    private SortBy(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
