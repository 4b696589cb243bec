/*
 * Converts each kind of search data into a PageResponse by giving it to its own injected
 * BrushV2Converter: history, suggestions, full results and see-more results. Empty history and
 * empty suggestions do not use a converter and return a blank PageResponse. Empty search results
 * and empty see-more pages each go to the converter for their type. processChildrenModels is not
 * overridden, so it keeps the interface default and returns an empty list.
 */
package com.amazon.music.find.service

import com.amazon.music.find.converter.BrushV2Converter
import com.amazon.music.find.model.SearchHistoryQuery
import com.amazon.music.find.model.SearchSuggestion
import com.amazon.music.find.model.search.SearchResponse
import com.amazon.music.find.model.search.SeeMoreResponse
import com.amazon.music.search.SpellCorrections
import com.amazon.musicensembleservice.brush.PageResponse

class ConverterServiceBrushV2(
    private val searchHistoryConverter: BrushV2Converter<SearchHistoryQuery>,
    private val searchSuggestionConverter: BrushV2Converter<SearchSuggestion>,
    private val searchResultConverter: BrushV2Converter<SearchResponse>,
    private val seeMoreResultConverter: BrushV2Converter<SeeMoreResponse>
) : ConverterService {

    /**
     * An empty history gives a blank page rather than one built by searchHistoryConverter.
     */
    override fun convertEmptySearchHistory() = PageResponse()

    override fun convertEmptySearchResults(query: String, spellCorrections: SpellCorrections?): PageResponse {
        return searchResultConverter.convertEmptyResponse(query, spellCorrections)
    }

    override fun convertEmptySearchSuggestion() = PageResponse()

    override fun convertEmptySeeMoreResults(query: String): PageResponse {
        // See-more empty pages never show spell corrections, because null is always passed for
        // them.
        return seeMoreResultConverter.convertEmptyResponse(query, null)
    }

    override fun convertSearchHistory(searchHistoryQueries: List<SearchHistoryQuery>): PageResponse {
        return searchHistoryConverter.convert(searchHistoryQueries)
    }

    override fun convertSearchResults(
        searchResult: SearchResponse,
        showOrdinal: Boolean,
        showSpellCorrections: Boolean
    ): PageResponse {
        return searchResultConverter.convert(searchResult, showOrdinal, showSpellCorrections)
    }

    override fun convertSearchSuggestion(searchSuggestions: List<SearchSuggestion>): PageResponse {
        return searchSuggestionConverter.convert(searchSuggestions)
    }

    override fun convertSeeMoreResults(
        seeMoreResult: SeeMoreResponse,
        showOrdinal: Boolean,
        showSpellCorrections: Boolean
    ): PageResponse {
        // showOrdinal and showSpellCorrections pass through unchanged, as they do in
        // convertSearchResults.
        return seeMoreResultConverter.convert(seeMoreResult, showOrdinal, showSpellCorrections)
    }
}
