/*
 * Handles a tap on a track row inside a collection. It loads the tapped track by its URI and
 * reports it through the click callback. It then checks content access and offline availability,
 * loads the collection's full track list and starts playback. The nested fetcher interface
 * supplies every collection detail (tracks, URI, name, sort order and selection), so the listener
 * holds no collection data of its own. Playback goes either to the local play queue or to the
 * cloud queue, depending on the emitted client and a capability flag. Loading runs on the IO
 * scheduler, and the playback decision is made on the main thread.
 */
package com.amazon.mp3.detailpages.album.click

import android.net.Uri
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.basequeue.NoOpCloudQueueClient
import com.amazon.mp3.catalog.fragment.provider.LibraryContentEnabilityProvider
import com.amazon.mp3.cloudqueue.CloudQueueClientSingleton
import com.amazon.mp3.detailpages.album.actions.PlayTrackInCollectionAction
import com.amazon.mp3.haptics.HapticsUtil
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.playback.harley.LibraryAccessProviderImpl
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The uri identifies the tapped track and is resolved through the fetcher again on every click, so
 * each click reflects the fetcher's current data.
 */
open class CollectionTrackClickListener(
        protected val activity: FragmentActivity,
        protected val collectionInfoFetcher: CollectionInformationFetcher,
        private val playbackPageType: PlaybackPageType,
        protected val uri: Uri,
        private val onClickCallback: (trackAsin: String, trackId: String, trackPosition: Int) -> Unit
) : View.OnClickListener {

    companion object {
        private val TAG = CollectionTrackClickListener::class.java.simpleName
    }

    /**
     * Each collection screen implements this. getSelection and getSelectionArgs receive the loaded
     * track list, may return null, and are passed unchanged to both playback actions.
     */
    interface CollectionInformationFetcher {

        val allTracks: Observable<List<MusicTrack>>

        val collectionUri: Uri?

        val collectionName: String

        val sortOrder: String

        fun getTrack(uri: Uri): Observable<out MusicTrack?>

        fun getSelection(trackList: List<MusicTrack>): String?

        fun getSelectionArgs(trackList: List<MusicTrack>): Array<String>?
    }

    // Falls back to the first position when the track isn't found in the list.
    private fun findTrackPositionInList(trackList: List<MusicTrack>, track: MusicTrack): Int {
        // Matching compares content URIs, so duplicate entries resolve to the first match. For
        // example, tapping c in [a, b, c] returns 2.
        for ((index, trackInList) in trackList.withIndex()) {
            if (trackInList.contentUri == track.contentUri) return index
        }
        return 0
    }

    /**
     * Shuffle state is read from the app-UI controller when the click is handled, before the track
     * list arrives. A shuffle toggle made while tracks load is therefore not picked up. Metrics
     * mark the play as directed.
     */
    private fun initiatePlayback(track: MusicTrack) {
        val playbackMetricInfo = PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, playbackPageType)
        val shuffled = PlaybackControllerProvider.getController(ControlSource.APP_UI).isShuffled

        collectionInfoFetcher.allTracks
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ trackList ->
                    startPlayback(track, trackList, findTrackPositionInList(trackList, track), shuffled, playbackMetricInfo)
                }, { e: Throwable -> Log.error(TAG, "Error initiating playback: ${e.message}") })
    }

    private fun startPlayback(
            track: MusicTrack,
            trackList: List<MusicTrack>,
            trackPositionInTrackList: Int,
            shuffle: Boolean,
            playbackMetricInfo: PlaybackMetricInformation) {

        // The cloud queue is used only when the emitted client is not the no-op client and cloud
        // queue playback is enabled. Otherwise playback falls back to the local play queue.
        CloudQueueClientSingleton.getCloudQueueClientObservable()
                .subscribe { cloudQueueClient: CloudQueueClient? ->
                    if (cloudQueueClient is NoOpCloudQueueClient || !AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled) {
                        // The play queue path needs the computed start position.
                        startPlayQueuePlayback(track, trackList, trackPositionInTrackList, shuffle, playbackMetricInfo)
                    } else {
                        // The cloud queue path gets no position. It receives the tapped track
                        // together with the whole track list and the collection name.
                        startCloudQueuePlayback(track, trackList, trackPositionInTrackList, shuffle, playbackMetricInfo, true, cloudQueueClient!!)
                    }
                }
    }

    private fun startPlayQueuePlayback(
            track: MusicTrack,
            trackList: List<MusicTrack>,
            trackPositionInTrackList: Int,
            shuffle: Boolean,
            playbackMetricInfo: PlaybackMetricInformation) {

        Log.debug(TAG, "play queue playback")

        PlayTrackInCollectionAction.initiatePlayQueuePlayback(
                activity, track, collectionInfoFetcher.collectionUri, trackPositionInTrackList, shuffle,
                collectionInfoFetcher.getSelection(trackList), collectionInfoFetcher.getSelectionArgs(trackList),
                playbackMetricInfo, true, collectionInfoFetcher.sortOrder)
    }

    /**
     * The only caller passes true for isCustomerSelectedEntity.
     */
    private fun startCloudQueuePlayback(
            track: MusicTrack,
            trackList: List<MusicTrack>,
            trackPositionInTrackList: Int,
            shuffle: Boolean,
            playbackMetricInfo: PlaybackMetricInformation,
            isCustomerSelectedEntity: Boolean,
            cloudQueueClient: CloudQueueClient) {

        Log.debug(TAG, "cloud queue playback")

        PlayTrackInCollectionAction.initiateCloudQueuePlayback(
                activity, track, collectionInfoFetcher.collectionUri, shuffle,
                collectionInfoFetcher.getSelection(trackList), collectionInfoFetcher.getSelectionArgs(trackList),
                playbackMetricInfo, isCustomerSelectedEntity, true, collectionInfoFetcher.sortOrder,
                collectionInfoFetcher.collectionName, trackList)
    }

    /**
     * There is no observeOn, so the callback runs on the IO scheduler thread, not the main thread.
     * Errors from allTracks are only logged.
     */
    protected fun invokeOnClickCallback(track: MusicTrack) {
        collectionInfoFetcher.allTracks
                .subscribeOn(Schedulers.io())
                .subscribe({ list: List<MusicTrack> ->
                    val trackPositionInTrackList = findTrackPositionInList(list, track)
                    // The callback takes a 1-based position.
                    onClickCallback.invoke(track.asin, track.getId(), trackPositionInTrackList + 1)
                }, { e: Throwable -> Log.error(TAG, "Error loading tracks for click callback: ${e.message}") })
    }

    /**
     * Both providers are created per click on the calling thread and captured by the subscription
     * below.
     */
    override fun onClick(view: View?) {
        val libraryContentEnabilityProvider = LibraryContentEnabilityProvider(activity, activity)
        val libraryAccessProvider = LibraryAccessProviderImpl.getInstance(activity)
        HapticsUtil.hapticFeedbackOnPlayback()
        // A null track ends the click with no callback and no playback. Load errors are only
        // logged.
        collectionInfoFetcher.getTrack(uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ track: MusicTrack? ->
                    if (track != null) {
                        // The callback fires before the access checks, so the tap is reported even
                        // when playback is then refused.
                        invokeOnClickCallback(track)
                        if (!libraryContentEnabilityProvider.isContentAccessAvailable(track)) {
                            libraryContentEnabilityProvider.handleContentAccessUnavailable(track)
                            return@subscribe
                        }
                        // Without any internet connection, playback proceeds only if the track is
                        // available offline. With a connection, the offline check is skipped.
                        if (!ConnectivityUtil.hasAnyInternetConnection(activity) && !libraryAccessProvider.isAvailableOffline(track, true)) {
                            libraryContentEnabilityProvider.handleContentAccessUnavailable(track)
                            return@subscribe
                        }
                        initiatePlayback(track)
                    }
                }, { e: Throwable -> Log.error(TAG, "Error loading track: ${e.message}") })
    }
}
