package com.amazon.mp3.playlist

import android.content.Context
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager
import com.amazon.mp3.prime.PrimePlaylistUtil
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * A class that can resolve an entity playlist
 */
object EntityPlaylistProvider {
    private val TAG = EntityPlaylistProvider::class.java.simpleName

    private var compositeSubscription = CompositeSubscription()

    /**
     * Start the entity playlist fetch
     *
     * @param context to initialize fetch
     * @param entityId
     * @param entityType
     * @param fetchListener
     */
    fun startPlaylistFetch(context: Context?, entityId: String?, entityType: PlaylistSeedEntityType?,
                           fetchListener: EntityPlaylistFetchListener) {
        // Each fetch is added to one shared CompositeSubscription so that stop() can cancel every
        // fetch in flight together.
        compositeSubscription.add(
            Observable.create<CatalogPlaylist> { subscriber: Subscriber<in CatalogPlaylist> ->
                try {
                    subscriber.onNext(
                        PrimePlaylistUtil.fetchEntityPlaylist(
                    PrimePlaylistDatabaseManager(context?.applicationContext),
                            0, entityId, entityType))
                } catch (e: Exception) {
                    subscriber.onError(e)
                }

                // onCompleted is also called after onError; RxJava ignores events that come after
                // a terminal one, so the listener gets only one callback.
                subscriber.onCompleted()
            }
                .subscribeOn(Schedulers.io()) // fetch on the io scheduler
                .observeOn(AndroidSchedulers.mainThread()) // deliver callbacks on the main thread
                .subscribe(Action1 { data: CatalogPlaylist -> fetchListener.onEntityPlaylistFetchCompleted(data) },
                        Action1 { throwable: Throwable? -> fetchListener.onEntityPlaylistFetchError(throwable!!) })

        )
    }

    /**
     * Stop the entity playlist fetch
     */
    fun stop() {
        if (!compositeSubscription.isUnsubscribed) {
            // An unsubscribed CompositeSubscription unsubscribes anything added later right away,
            // so a new one is made for later fetches.
            compositeSubscription.unsubscribe()
            compositeSubscription = CompositeSubscription()
        }
    }
}
