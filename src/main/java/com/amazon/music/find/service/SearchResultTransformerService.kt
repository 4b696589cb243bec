package com.amazon.music.find.service

import com.amazon.music.find.model.search.SearchResponse
import com.amazon.music.find.model.search.SeeMoreResponse

/**
 * The two overloads differ only by parameter type, and both produce a SearchResponse, so a
 * see-more page comes out in the same shape as a full search.
 */
interface SearchResultTransformerService {
    /**
     * Apply transformations to Search SERVICE response
     */
    fun transform(searchResult: SearchResponse): SearchResponse

    /**
     * Apply transformations to See More response
     */
    fun transform(seeMoreResult: SeeMoreResponse): SearchResponse
}
