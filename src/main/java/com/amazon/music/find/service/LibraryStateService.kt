/*
 * Declares an asynchronous lookup of ownership state for tracks given by numeric id and by ASIN,
 * with an optional page size.
 */
package com.amazon.music.find.service

import com.amazon.music.find.model.search.ContentOwnershipItem

import io.reactivex.rxjava3.core.Observable

interface LibraryStateService {
    fun requestState(
        executionContext: ExecutionContext,
        trackIds: List<Long>,
        trackAsins: List<String>,
        pageSize: Int? = null
    ): Observable<List<ContentOwnershipItem>>
}
