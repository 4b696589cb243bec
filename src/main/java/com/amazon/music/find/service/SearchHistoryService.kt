package com.amazon.music.find.service

import com.amazon.music.find.model.SearchHistoryQuery
import io.reactivex.rxjava3.core.Observable

/**
 * Each call returns an Observable, so the work runs only when it is subscribed to.
 */
interface SearchHistoryService {
    /**
     * Delete the search history
     */
    fun deleteSearchHistory(executionContext: ExecutionContext): Observable<Unit>

    /**
     * Get the recent search history
     */
    fun getRecentSearchHistory(executionContext: ExecutionContext): Observable<List<SearchHistoryQuery>>

    /**
     * Put the recent search query
     */
    fun putRecentSearchQuery(executionContext: ExecutionContext, query: String, timestamp: Long): Observable<Unit>
}
