/*
 * Republishes library sync states as Rx streams and derives completion events by comparing each
 * state with the one before it. The constructor seeds the current state and starts a time-checked
 * sync. Once startObservingLibraryStateEvents registers the object with LibrarySyncStateProvider,
 * every state update arrives through onEvent. onEvent pushes the new state into a BehaviorSubject
 * and, when a transition is detected, pushes an event into a second subject. Subscribers read both
 * through observables on the io scheduler, and stopObservingLibraryStateEvents unregisters the
 * listener.
 */
package com.amazon.mp3.fragment.viewmodel

import android.content.Context
import com.amazon.mp3.library.service.sync.SyncService
import com.amazon.mp3.platform.providers.LibrarySyncStateProvider
import com.amazon.music.platform.data.Listener
import rx.Observable
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

class LibrarySyncStateUpdater(context: Context) : Listener<LibrarySyncStateProvider.LibrarySyncState> {
    enum class LibrarySyncEvent {
        INITIAL_LIBRARY_SYNC_COMPLETED,
        SYNC_COMPLETED,
        CLEAR_CACHE_COMPLETED
    }

    /**
     * Each access builds a new Observable over the subject. Because it is a BehaviorSubject, a new
     * subscriber first receives the latest state.
     */
    val libraryStateObserver: Observable<LibrarySyncStateProvider.LibrarySyncState>
        get() = libraryStateSubject.observeOn(Schedulers.io()).subscribeOn(Schedulers.io())

    val libraryEventObserver: Observable<LibrarySyncEvent>
        get() = libraryEventSubject.observeOn(Schedulers.io()).subscribeOn(Schedulers.io())

    private val libraryStateSubject: BehaviorSubject<LibrarySyncStateProvider.LibrarySyncState> = BehaviorSubject.create()
    /**
     * New subscribers also receive the last emitted event, even if it happened before they
     * subscribed.
     */
    private val libraryEventSubject: BehaviorSubject<LibrarySyncEvent> = BehaviorSubject.create()

    init {
        // The first state has no predecessor, so this seeding call never emits an event.
        onEvent(LibrarySyncStateProvider.getLibraryState(context))

        // Uses the time checked sync version of start sync
        SyncService.startTimeCheckedSync(context)
    }

    /**
     * Gets a cached version of the [LibrarySyncStateProvider.LibrarySyncState] and [LibrarySyncEvent], emits the state/event to the subscribed observers.
     * Will emit the event only if one can be determined.
     */
    override fun onEvent(updatedLibraryState: LibrarySyncStateProvider.LibrarySyncState) {
        // The previous state is read before onNext replaces it. Reading it afterwards would
        // compare the new state with itself and never detect a transition.
        val cachedLibraryState = libraryStateSubject.value
        libraryStateSubject.onNext(updatedLibraryState)
        getLibrarySyncEvent(cachedLibraryState, updatedLibraryState)?.let { librarySyncEvent -> libraryEventSubject.onNext(librarySyncEvent) }
    }

    /**
     * Needed before onEvent receives anything beyond the constructor's seed state.
     */
    fun startObservingLibraryStateEvents() {
        LibrarySyncStateProvider.addLibraryStateListener(this)
    }

    fun stopObservingLibraryStateEvents() {
        LibrarySyncStateProvider.removeLibraryStateListener(this)
    }

    companion object {
        /**
         * Checks run in priority order and return at most one event. For example, if the previous
         * state had both isRunningInitialSync and isSyncing true and the current state has both
         * false, only INITIAL_LIBRARY_SYNC_COMPLETED is returned.
         */
        fun getLibrarySyncEvent(previousLibraryState: LibrarySyncStateProvider.LibrarySyncState?, currentLibraryState: LibrarySyncStateProvider.LibrarySyncState): LibrarySyncEvent? {
            return when {
                // If an initial library sync was running and has completed
                initialLibrarySyncCompleted(previousLibraryState, currentLibraryState) -> LibrarySyncEvent.INITIAL_LIBRARY_SYNC_COMPLETED
                // If the library state update was already initialized and a library sync completes
                syncCompleted(previousLibraryState, currentLibraryState) -> LibrarySyncEvent.SYNC_COMPLETED
                // If the library state update was already initialized and a clear cache completes
                clearCacheCompleted(previousLibraryState, currentLibraryState) -> LibrarySyncEvent.CLEAR_CACHE_COMPLETED
                else -> null
            }
        }

        fun initialLibrarySyncCompleted(previousLibraryState: LibrarySyncStateProvider.LibrarySyncState?, currentLibraryState: LibrarySyncStateProvider.LibrarySyncState): Boolean {
            // True only on a true-to-false transition. A null previous state always yields false,
            // and the same holds for the two checks below.
            return !currentLibraryState.isRunningInitialSync && (previousLibraryState != null && previousLibraryState.isRunningInitialSync)
        }

        fun syncCompleted(previousLibraryState: LibrarySyncStateProvider.LibrarySyncState?, currentLibraryState: LibrarySyncStateProvider.LibrarySyncState): Boolean {
            return !currentLibraryState.isSyncing && (previousLibraryState != null && previousLibraryState.isSyncing)
        }

        fun clearCacheCompleted(previousLibraryState: LibrarySyncStateProvider.LibrarySyncState?, currentLibraryState: LibrarySyncStateProvider.LibrarySyncState): Boolean {
            return !currentLibraryState.isClearingCache && (previousLibraryState != null && previousLibraryState.isClearingCache)
        }
    }
}
