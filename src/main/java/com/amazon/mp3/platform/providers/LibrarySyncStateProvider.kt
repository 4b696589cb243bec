/*
 * Keeps in-process listeners informed about library sync and cache-clearing state by listening to
 * app and media broadcasts. On first access the object adds itself as a process lifecycle
 * observer, registers the receiver on ON_START and unregisters it on ON_DESTROY. Sync and cache
 * broadcasts cause a fresh state snapshot to be built and pushed to every listener on a coroutine.
 * Media mount changes start a sync instead. Listener add, remove and notification all lock the
 * object itself, so the set is not changed while it is iterated.
 */
package com.amazon.mp3.platform.providers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.service.sync.SyncJob
import com.amazon.mp3.library.service.sync.SyncService
import com.amazon.mp3.service.ClearCacheService
import com.amazon.music.platform.data.Listener

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Listens for library sync, cache clearing and media mount broadcasts and passes the
 * resulting [LibrarySyncState] to the registered listeners.
 */
object LibrarySyncStateProvider : BroadcastReceiver(), LifecycleObserver {
    /**
     * Insertion-ordered, so listeners are told in the order they were added; adding the same
     * listener twice keeps one entry.
     */
    private val listenerSet: MutableSet<Listener<LibrarySyncState>> = LinkedHashSet()
    private val libraryStateFilter = IntentFilter()
    /**
     * Set only by startListening and stopListening, so repeated ON_START events do not register
     * the receiver twice.
     */
    private var isRegistered = false

    init {
        libraryStateFilter.addAction("com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STARTED")
        libraryStateFilter.addAction("com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STOPPED")
        libraryStateFilter.addAction("com.amazon.mp3.library.service.sync.ACTION_LIBRARY_SYNC_STOPPED")
        libraryStateFilter.addAction("com.amazon.mp3.ACTION_CACHE_CLEARING")
        libraryStateFilter.addAction("com.amazon.mp3.ACTION_CACHE_CLEARED")
        libraryStateFilter.addAction(Intent.ACTION_MEDIA_MOUNTED)
        libraryStateFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
        // Runs on first access of the object, so the receiver is not registered until something
        // touches this provider.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private fun notifyListeners(context: Context) {
        // Launched without a dispatcher, so it uses Dispatchers.Default; onReceive returns at
        // once, and listeners are called off the main thread.
        GlobalScope.launch{
            // Same monitor as the @Synchronized methods. The state is read and delivered under the
            // lock, so every listener in one pass sees the same snapshot.
            synchronized(LibrarySyncStateProvider) {
                val librarySyncState = getLibraryState(context)
                for (listener in listenerSet) {
                    listener.onEvent(librarySyncState)
                }
            }
        }
    }

    @Synchronized
    fun addLibraryStateListener(listener: Listener<LibrarySyncState>) {
        listenerSet.add(listener)
    }

    /**
     * Builds a fresh snapshot each call from static checks; completed initial sync is the negation
     * of SyncJob.isInitialSync.
     */
    fun getLibraryState(context: Context): LibrarySyncState {
        return LibrarySyncState(
            !SyncJob.isInitialSync(context),
            SyncService.isRunning(),
            ClearCacheService.isRunning()
        )
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing context or action makes the broadcast a no-op.
        if (context == null || intent?.action == null) {
            return
        }

        when (intent.action) {
            "com.amazon.mp3.ACTION_CACHE_CLEARED",
            "com.amazon.mp3.ACTION_CACHE_CLEARING",
            "com.amazon.mp3.library.service.sync.ACTION_LIBRARY_SYNC_STOPPED",
            "com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STARTED",
            "com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STOPPED" -> notifyListeners(context)
            // Mount changes start a sync instead of notifying listeners directly.
            Intent.ACTION_MEDIA_MOUNTED,
            Intent.ACTION_MEDIA_UNMOUNTED -> SyncService.startSync(context, 144)
        }
    }

    @Synchronized
    fun removeLibraryStateListener(listener: Listener<LibrarySyncState>) {
        listenerSet.remove(listener)
    }

    /**
     * ON_START is dispatched again whenever the process returns to the foreground, so
     * the receiver is registered only while it is not already registered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startListening() {
        if (isRegistered) return
        AmazonApplication.getApplication().registerReceiver(this, libraryStateFilter)
        isRegistered = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun stopListening() {
        AmazonApplication.getApplication().unregisterReceiver(this)
        isRegistered = false
    }

    /**
     * Library sync state passed to the listeners
     */
    class LibrarySyncState(
        private val hasCompletedInitialSync: Boolean,
        val isSyncing: Boolean,
        val isClearingCache: Boolean
    ) {
        /**
         * True only while the first sync is still running: hasCompletedInitialSync=false and
         * isSyncing=true gives true, and any other combination gives false.
         */
        val isRunningInitialSync: Boolean
            get() = !hasCompletedInitialSync && isSyncing

        override fun toString(): String {
            return "LibrarySyncState(" +
                "hasCompletedInitialSync=$hasCompletedInitialSync, " +
                "isSyncing=$isSyncing, " +
                "isClearingCache=$isClearingCache)"
        }

        /**
         * Value equality over all three flags, including the private one, so two snapshots taken
         * at different times compare equal when nothing changed.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LibrarySyncState) return false

            if (hasCompletedInitialSync != other.hasCompletedInitialSync) return false
            if (isSyncing != other.isSyncing) return false
            if (isClearingCache != other.isClearingCache) return false

            return true
        }

        override fun hashCode(): Int {
            // Each flag counts as 1 or 0 and the running total is multiplied by 31 before the next
            // is added. For example, (true, false, true) gives 1, then 31, then 962.
            var result = if (hasCompletedInitialSync) 1 else 0
            result = 31 * result + (if (isSyncing) 1 else 0)
            result = 31 * result + (if (isClearingCache) 1 else 0)
            return result
        }

    }
}
