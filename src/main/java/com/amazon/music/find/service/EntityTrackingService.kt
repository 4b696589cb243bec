/*
 * Declares asynchronous entity tracking: it records a visit or refreshes the last access time,
 * each with a timestamp from the caller and an optional execution context, and returns
 * Observable<Unit>.
 */
package com.amazon.music.find.service

import com.amazon.music.find.intents.EntityRefreshIntentInfo
import com.amazon.music.find.intents.EntityVisitIntentInfo

import io.reactivex.rxjava3.core.Observable

interface EntityTrackingService {
    fun trackEntity(executionContext: ExecutionContext?, entityVisitIntentInfo: EntityVisitIntentInfo, timestamp: Long): Observable<Unit>
    fun refreshEntityLastAccessTime(executionContext: ExecutionContext?, entityRefreshIntentInfo: EntityRefreshIntentInfo, timestamp: Long): Observable<Unit>
}
