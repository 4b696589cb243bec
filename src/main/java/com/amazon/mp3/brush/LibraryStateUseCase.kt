/*
 * Keeps an in-memory set of cached ids whose metadata is TrackMetadata, loaded on an IO thread as
 * soon as the object is built. Each emission of cached ids is split into single ids, and each id
 * is paired with its metadata. When the countdown of remaining ids reaches zero, a null signal is
 * pushed to the subject returned by observeLibraryStateInitialization. observeOnCleared ties the
 * end of the loading subscription to another observable.
 */
package com.amazon.mp3.brush

import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.music.views.library.metadata.TrackMetadata
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

class LibraryStateUseCase(private val mStateManager: PageStateManager) {
    private var mSubscription: Subscription? = null
    private val mLibraryStateModels: HashSet<String> = HashSet()
    /**
     * A PublishSubject does not replay, so a subscriber that attaches after the signal will not
     * receive it.
     */
    private var mLibraryModelsSubject: PublishSubject<Void?> = PublishSubject.create()

    init {
        initializeModelSet()
    }

    private fun initializeModelSet() {
        var numRecords = 0
        mSubscription =
            mStateManager.getCachedIds()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap{ ids ->
                    if (ids.isNullOrEmpty()) {
                        mLibraryStateModels.clear()
                        numRecords = 0
                        Observable.from(ArrayList<String>())
                    } else {
                        numRecords = ids.size
                        Observable.from(ids)
                    }
                }
                .map { id -> Pair(id, mStateManager.getMetadataForId(id)) }
                .subscribe { pair->
                    if (pair.second is TrackMetadata) {
                        mLibraryStateModels.add(pair.first)
                    }
                    // The counter drops by one per id. For example, with 3 ids the signal fires
                    // after the third, whether or not that id was a track.
                    if (--numRecords <= 0) {
                        mLibraryModelsSubject.onNext(null)
                    }
                }
    }

    fun observeLibraryStateInitialization(): Observable<Void?> =
            mLibraryModelsSubject
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())

    fun observeOnCleared(observable: Observable<Void?>) {
        // Each emission of the given observable drops the loading subscription. The subscription
        // to the given observable itself is not kept.
        observable.subscribe({
            mSubscription?.unsubscribe()
            mSubscription = null
        })
    }
}
