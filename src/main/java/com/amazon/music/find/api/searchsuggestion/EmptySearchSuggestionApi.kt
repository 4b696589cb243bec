/*
 * Ignores the context and the request, and emits one SearchSuggestionResponse with no suggestions
 * and a null queryId before completing.
 */
package com.amazon.music.find.api.searchsuggestion

import com.amazon.music.find.service.ExecutionContext

import io.reactivex.rxjava3.core.Observable

class EmptySearchSuggestionApi: SearchSuggestionApi {
    override fun getSearchSuggestions(
        executionContext: ExecutionContext,
        request: SearchSuggestionRequest
    ): Observable<SearchSuggestionResponse> {
        return Observable.just(SearchSuggestionResponse())
    }
}
