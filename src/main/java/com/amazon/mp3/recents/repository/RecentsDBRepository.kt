/*
 * Builds the Recents page data by running the recently played query and the smart playlist query
 * in sequence inside one Observable, emitting a single combined value and then completing.
 */
package com.amazon.mp3.recents.repository

import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager
import com.amazon.mp3.recents.RecentsSmartPlaylistsProvider
import com.amazon.mp3.recents.data.RecentsPageData

import rx.Observable

class RecentsDBRepository(
    private val mRecentlyPlayedManager: RecentlyPlayedManager,
    private val mRecentsSmartPlaylistsProvider: RecentsSmartPlaylistsProvider
) : RecentsRepository {
    /**
     * Both queries run again for each subscription, on the subscribing thread, before anything is
     * emitted.
     */
    override fun fetchRecentsPageGridData(): Observable<RecentsPageData> = Observable.create { subscriber ->
        val recentlyPlayedItems = mRecentlyPlayedManager.queryRecentItems()
        val recentsPlaylistsData = mRecentsSmartPlaylistsProvider.fetchRecentsPlaylistsData()

        // Exactly one item is emitted before completion, so downstream operators run once per
        // subscription.
        subscriber.onNext(RecentsPageData(recentlyPlayedItems, recentsPlaylistsData))
        subscriber.onCompleted()
    }
}
