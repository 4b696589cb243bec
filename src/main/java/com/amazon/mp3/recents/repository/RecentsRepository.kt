/*
 * Declares the source of Recents page data as an Observable.
 */
package com.amazon.mp3.recents.repository

import com.amazon.mp3.recents.data.RecentsPageData

import rx.Observable

interface RecentsRepository {
    fun fetchRecentsPageGridData(): Observable<RecentsPageData>
}
