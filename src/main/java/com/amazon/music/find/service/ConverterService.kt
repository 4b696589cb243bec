/*
 * Defines how search models are turned into PageResponse pages. Implementers must supply only
 * convertEmptySearchResults and convertSearchResults. Every other method has a default that
 * ignores its arguments and returns a new empty PageResponse, or an empty list for
 * processChildrenModels.
 */
package com.amazon.music.find.service

import com.amazon.music.find.model.SearchHistoryQuery
import com.amazon.music.find.model.SearchSuggestion
import com.amazon.music.find.model.search.SearchResponse
import com.amazon.music.find.model.search.SeeMoreResponse
import com.amazon.music.search.SpellCorrections
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.PageResponse

interface ConverterService {
    fun convertEmptySearchHistory() = PageResponse()

    fun convertEmptySearchSuggestion() = PageResponse()

    fun convertEmptySeeMoreResults(query: String) = PageResponse()

    fun convertSearchHistory(searchHistoryQueries: List<SearchHistoryQuery>): PageResponse {
        return PageResponse()
    }

    fun convertEmptySearchResults(query: String, spellCorrections: SpellCorrections?): PageResponse

    fun convertSearchSuggestion(searchSuggestions: List<SearchSuggestion>) = PageResponse()

    fun convertSearchResults(searchResult: SearchResponse, showOrdinal: Boolean, showSpellCorrections: Boolean): PageResponse

    fun convertSeeMoreResults(seeMoreResult: SeeMoreResponse, showOrdinal: Boolean, showSpellCorrections: Boolean) = PageResponse()

    /**
     * By default the given models are discarded, so callers get an empty list unless an
     * implementation overrides this.
     */
    fun processChildrenModels(childrenModels: List<BaseViewModel>?) = emptyList<BaseViewModel>()
}
