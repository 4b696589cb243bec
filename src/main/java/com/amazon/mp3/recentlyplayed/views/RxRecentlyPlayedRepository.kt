package com.amazon.mp3.recentlyplayed.views

import android.content.Context

import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager

import rx.Observable
import rx.schedulers.Schedulers

/**
 * Recently played items repository using Rxjava
 */
object RxRecentlyPlayedRepository {
    /**
     * Query items from RecentlyPlayed manager on the io scheduler
     *
     * @param context
     * @return an [Observable] emitting a list of [RecentlyPlayedItem]
     */
    fun fetchRecentlyPlayedItems(context: Context): Observable<List<RecentlyPlayedItem>> {
        // The query runs once per subscription, emitting one list and then completing. Any
        // exception from the manager reaches the subscriber through onError.
        return Observable.create<List<RecentlyPlayedItem>> { subscriber ->
            subscriber.onNext(RecentlyPlayedManager.getInstance(context).queryRecentItems())
            // subscribeOn moves the blocking query off the caller's thread; observers still need
            // observeOn to get results on the main thread.
            subscriber.onCompleted()
        }.subscribeOn(Schedulers.io())
    }
}
