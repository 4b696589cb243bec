package com.amazon.music.search;

/**
 * A sports content item in the results of a {@link SearchRequest} for {@code ResultType.Sports}.
 * Refer to {@link Program} and {@link Competition} for the concrete objects delivered in response.
 */
public interface SportsItem extends ResultItem {
    /**
     * Marker type so sports requests accept only sports-specific additional fields.
     */
    public static interface AdditionalFields extends com.amazon.music.search.AdditionalFields {}
}
