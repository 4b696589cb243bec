/*
 * Contract for getting suggestions for a request as an Observable stream of responses.
 */
package com.amazon.music.find.api.searchsuggestion

import com.amazon.music.find.service.ExecutionContext

import io.reactivex.rxjava3.core.Observable

interface SearchSuggestionApi {
    fun getSearchSuggestions(executionContext: ExecutionContext, request: SearchSuggestionRequest): Observable<SearchSuggestionResponse>
}
