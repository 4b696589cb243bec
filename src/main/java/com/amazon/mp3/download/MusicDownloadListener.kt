package com.amazon.mp3.download

import android.content.Context
import android.net.Uri

import com.amazon.mp3.download.helper.PrimePlaylistDownloadHelper
import com.amazon.mp3.download.helper.PrimePlaylistTrackDownloadHelper
import com.amazon.mp3.download.helper.TrackDownloadHelper
import com.amazon.mp3.download.helper.UdoPlaylistDownloadHelper
import com.amazon.mp3.library.cache.image.CacheManager
import com.amazon.mp3.library.cache.image.loader.ArtistHeroImageLoader
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.service.ServiceUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.util.extensions.invokeAll
import com.amazon.mp3.util.extensions.isTerminal
import com.amazon.mp3.util.extensions.toAppDownloadState
import com.amazon.music.curate.data.PlaylistIntentReceiverService
import com.amazon.music.downloads.DownloadState
import com.amazon.music.downloads.Group
import com.amazon.music.downloads.Item
import com.amazon.music.downloads.notification.DownloadListener

import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

/**
 * DownloadListener implementation for the media provider. This handles
 * different particular download states to affect user facing
 * collection objects (playlists and tracks).
 */
class MusicDownloadListener(context: Context) : DownloadListener(true) {

    private val TAG = MusicDownloadListener::class.java.simpleName

    /**
     * Only the application context is kept, so this long-lived listener does not hold on to an
     * Activity.
     */
    private val mAppContext: Context = context.applicationContext

    // Subject of download status updates to aggregate notification updates
    private val updateNotificationSubject: PublishSubject<DownloadState> = PublishSubject.create()

    private val mPrimePlaylistDownloadHelper: PrimePlaylistDownloadHelper = PrimePlaylistDownloadHelper(mAppContext)
    private val mUdoPlaylistDownloadHelper: UdoPlaylistDownloadHelper = UdoPlaylistDownloadHelper(mAppContext)
    private val mTrackDownloadHelper: TrackDownloadHelper = TrackDownloadHelper(mAppContext)
    private val mPrimePlaylistTrackDownloadHelper: PrimePlaylistTrackDownloadHelper = PrimePlaylistTrackDownloadHelper(mAppContext)

    /**
     * Tasks enqueued here wait until some group reaches a terminal state, and then all of them run
     * together.
     */
    private val mEndOfCollectionTasks: Queue<Runnable> = LinkedList()
    /**
     * A single-thread executor, so end-of-collection tasks never run in parallel with each other.
     */
    private val mExecutorService: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * sample(1, SECONDS) emits at most the latest DOWNLOADING update per second. This caps
     * notification-service wake-ups at about one per second, however many progress events arrive.
     * A second with no updates emits nothing.
     */
    init {
        // Sampling DOWNLOADING updates in order to aggregate notification updates over time
        updateNotificationSubject
                .sample(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Log.debug(TAG, "Calling wakeUpDownloadNotificationService")
                    ServiceUtil.wakeUpDownloadNotificationService(mAppContext)
                }
    }

    /*
    Fire all item-dispatched end of collection tasks. Even if a collection has
    multiple end of collection actions enqueued, all actions would be fired.
     */
    private fun executeEndOfCollectionTasks() {
        // This check is done without the lock so the common empty case avoids synchronisation. It
        // is repeated inside the lock.
        if (mEndOfCollectionTasks.isEmpty()) {
            return
        }

        val pendingTasksCopy: List<Runnable>
        synchronized(mEndOfCollectionTasks) {
            // Another thread hit this case. Return.
            if (mEndOfCollectionTasks.isEmpty()) {
                return
            }

            // The queue is copied and cleared before the tasks are handed off. Tasks enqueued
            // while these run therefore wait for the next terminal update and are not fired twice.
            pendingTasksCopy = mEndOfCollectionTasks.toList()
            mEndOfCollectionTasks.clear()
        }
        // Run outside the lock: a task may enqueue a task again, which would otherwise wait on the
        // lock held while waiting for that task.
        mExecutorService.invokeAll(pendingTasksCopy)
    }

    // Item updates never mark the end of a collection
    @Suppress("UNUSED_PARAMETER")
    private fun isEndOfCollection(state: DownloadState, item: Item): Boolean = false

    private fun onPrimePlaylistUpdate(uri: Uri, state: DownloadState) {
        // The stored playlist state is updated for every state. DOWNLOADED and ERROR additionally
        // rebuild the local playlist.
        mPrimePlaylistDownloadHelper.updateDownloadState(uri, state.toAppDownloadState())

        when (state) {
            DownloadState.DOWNLOADED -> {
                // update local playlist
                mPrimePlaylistDownloadHelper.createLocalPlaylist(uri)
            }
            DownloadState.ERROR -> {
                // update local playlist
                mPrimePlaylistDownloadHelper.createLocalPlaylist(uri)
                // set all tracks in pending state to error
                mPrimePlaylistDownloadHelper.setPendingTracksToFailed(uri)
            }
            else -> {}
        }
    }

    private fun onUdoPlaylistUpdate(uri: Uri, state: DownloadState) {
        mUdoPlaylistDownloadHelper.updateDownloadState(uri, state.toAppDownloadState())
    }

    /**
     * Adds a pending item to be fired after the associated group downloads
     */
    fun enqueueEndOfCollectionTask(runnable: Runnable) {
        synchronized(mEndOfCollectionTasks) {
            mEndOfCollectionTasks.add(runnable)
        }
    }

    override fun onProgressUpdate(id: String?, group: Group?, percentageDownloaded: Float) {
        // No-op
    }

    override fun onProgressUpdate(id: String?, item: Item?, percentageDownloaded: Float) {
        // No-op
    }

    override fun onStatusUpdate(state: DownloadState?, id: String?, group: Group?) {
        // Updates missing a state, id or group are ignored entirely.
        if (state == null || id == null || group == null) {
            return
        }

        // The group id is a content URI. Its form decides which of the branches below apply, and
        // they are not exclusive.
        val playlistUri: Uri = Uri.parse(id)

        // we only care about Prime and Udo playlist state, query uri contains the playlist ID
        if (MediaProvider.PrimePlaylists.isPrimePlaylist(playlistUri) ||
                MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(playlistUri)) {
            onPrimePlaylistUpdate(playlistUri, state)

            val primePlaylistId = MediaProvider.PrimePlaylists.getPlaylistAsin(playlistUri)
            PlaylistIntentReceiverService.processUpdatePlaylist(mAppContext, primePlaylistId.toString())

        } else if (MediaProvider.UdoPlaylists.isUdoPlaylist(playlistUri)) {
            val udoPlaylistId = MediaProvider.Playlists.getPlaylistId(playlistUri)

            // If this playlist may have been unified by the user, keep its status as is
            if (PlaylistUtil.isUserPlaylistDownloaded(udoPlaylistId)) {
                Log.debug(TAG, "Playlist [%d] has been unified, new state = [%s] keep unified as is",
                        udoPlaylistId, state.name)
            } else {
                onUdoPlaylistUpdate(playlistUri, state)
            }

            PlaylistIntentReceiverService.processUpdatePlaylist(mAppContext, udoPlaylistId.toString())
        }

        // pre-load the artist hero image when an artist is queued
        if (state == DownloadState.QUEUED && MediaProvider.Artists.isArtist(playlistUri)) {
            val artistId = MediaProvider.Artists.getArtistId(playlistUri).toString()
            val longArtistHeroImageLoader = ImageLoaderFactory.getInstance().getImageLoader(ImageLoaderFactory.ItemType.ARTIST_HERO) as ArtistHeroImageLoader
            if (longArtistHeroImageLoader.has16x9HeroImage(artistId)) {
                CacheManager.getInstance().get(ImageLoaderFactory.ItemType.ARTIST_HERO, "cirrus-local", ScreenUtil.getDeviceWidth(), artistId)
            }
        }

        if (state == DownloadState.DOWNLOADING) {
            updateNotificationSubject.onNext(state)
        }

        // Only a terminal group state flushes end-of-collection tasks. Item updates never do.
        if (state.isTerminal()) {
            executeEndOfCollectionTasks()
        }
    }

    override fun onStatusUpdate(state: DownloadState?, id: String?, item: Item?) {
        if (state == null || id == null || item == null) {
            return
        }

        // update download state of a specific track
        if (state == DownloadState.DOWNLOADING) {
            updateNotificationSubject.onNext(state)
        }
        // Ids with the "primeplaylist:" prefix are tracks inside a Prime playlist. Every other id
        // goes to the generic track helper.
        if(id.startsWith("primeplaylist:")) {
            mPrimePlaylistTrackDownloadHelper.updateDownloadState(id, item, state)
        } else {
            mTrackDownloadHelper.updateDownloadState(id, item, state)
        }

        // isEndOfCollection always returns false, so this branch never runs.
        if (isEndOfCollection(state, item)) {
            executeEndOfCollectionTasks()
        }
    }
}
