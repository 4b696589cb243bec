package com.amazon.music.find.service

import com.amazon.music.find.api.searchsuggestion.SearchSuggestionResponse

import io.reactivex.rxjava3.core.Observable

/**
 * Supplies suggestions for a partial query typed by the user.
 */
interface SearchSuggestionService {

    /**
     * Search suggestion
     * @param executionContext execution context
     * @param query query string
     * @return an [Observable] wrapping [SearchSuggestionResponse]
     */
    fun getSearchSuggestions(
        executionContext: ExecutionContext,
        query: String
    ): Observable<SearchSuggestionResponse>
}
