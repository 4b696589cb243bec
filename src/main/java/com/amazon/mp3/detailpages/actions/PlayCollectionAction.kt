/*
 * Starts playback of a collection shown on a detail page. startNowPlayingActivity first decides
 * whether to show a connectivity dialog instead of playing. If not, beginPlayback loads every
 * track off the main thread and hands them to StartPlaybackUtil together with a handler. When that
 * handler's handlePlayback is called, it falls back to beginPlayQueuePlayback. That fallback waits
 * for the selection clause and the start track, then starts PlayQueueSequencer on the main thread
 * and can open the Now Playing screen.
 */
package com.amazon.mp3.detailpages.actions

import android.app.Activity
import android.net.Uri
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation
import com.amazon.mp3.playback.start.StartPlaybackUtil
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.DbUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.views.library.models.base.BaseViewModel
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class PlayCollectionAction(
    val trackInfoFetcher: TrackInformationFetcher,
    playbackPageType: PlaybackPageType
) {

    private val logTag: String = PlayCollectionAction::class.java.simpleName

    /**
     * Built once per instance as a non-directed play. beginPlayback passes on only its page type,
     * while the queue path hands the whole object to PlayQueueSequencer.
     */
    private val playbackMetricInfo = PlaybackMetricInformation(
        DirectedPlayStatus.NOT_DIRECTED, playbackPageType
    )

    /**
     * Supplies the collection's tracks and ids to the playback paths.
     */
    interface TrackInformationFetcher {
        val trackTotalCount: Int
        fun allIds(idRetriever: (BaseViewModel) -> String?): List<String>
        // Wraps the synchronous allIds in an Observable that emits a single list and then
        // completes; allIds runs on whichever thread subscribes.
        fun fetchAllIds(idRetriever: (BaseViewModel) -> String?): Observable<List<String>> =
            Observable.create { subscriber ->
                subscriber.onNext(allIds(idRetriever))
                subscriber.onCompleted()
            }
        fun getAllTracks(): Observable<List<MusicTrack>>
        fun getTrack(position: Int): Observable<MusicTrack>
        // Builds a WhereClause from the given field and ids, matching on "asin" unless another
        // field is passed.
        fun getFilterByIds(
            idList: List<String>,
            field: String = "asin"
        ): DbUtil.WhereClause = DbUtil.WhereClause(field, idList)
    }

    /**
     * Determines if there is an ideal offline source to play from. If not, check network connectivity.
     */
    fun startNowPlayingActivity(
        activity: Activity,
        isDownloaded: Boolean,
        collectionId : String?,
        collectionName: String,
        collectionUri: Uri?,
        trackPosition: Int,
        shuffleOn: Boolean,
        showNowPlaying: Boolean,
        whereClause: Observable<DbUtil.WhereClause>,
        sortOrder: String? = null,
        isCustomerSelectedEntity : Boolean = false,
        isRefinementFilterApplied: Boolean = false
    ) {
        // The dialog is shown only when all three hold: the item is not downloaded, there is no
        // internet connection, and the URI is not a smart playlist whose fifth path segment is
        // "2". A null URI therefore counts as needing the network.
        if ((collectionUri == null
                    || !MediaProvider.isSmartPlaylist(collectionUri)
                    || collectionUri.pathSegments[4] != "2")
            && !isDownloaded
            && !ConnectivityUtil.hasAnyInternetConnection(activity)
        ) {
            // On this branch no playback is started.
            ConnectivityUtil.checkConnectivityAndShowDialog(activity)
        } else {
            beginPlayback(
                collectionName,
                activity,
                trackPosition,
                shuffleOn,
                collectionUri,
                showNowPlaying,
                whereClause,
                sortOrder,
                isCustomerSelectedEntity,
                isRefinementFilterApplied
            )
        }


    }

    /**
     * combineLatest emits only after both sources have emitted. Every later emission from either
     * source emits a new pair, so a selection clause that emits twice starts the sequencer twice.
     */
    private fun fetchPlaybackDependencies(
        selectionClause: Observable<DbUtil.WhereClause>,
        startPosition: Int
    ): Observable<Pair<DbUtil.WhereClause, MusicTrack>> {
        return Observable.combineLatest(
            selectionClause,
            fetchTrack(startPosition)
        ) { clause, track -> Pair(clause, track) }
    }

    private fun fetchTrack(startPosition: Int): Observable<MusicTrack> {
        // Only the delivery of the track is moved to the IO scheduler; the thread getTrack runs on
        // is left to the fetcher.
        return trackInfoFetcher.getTrack(startPosition).observeOn(Schedulers.io())
    }


    fun beginPlayQueuePlayback(
        activity: Activity,
        trackPosition: Int,
        shuffleOn: Boolean,
        collectionUri: Uri?,
        whereClause: Observable<DbUtil.WhereClause>,
        showNowPlaying: Boolean,
        sortOrder: String?
    ) {
        // Taken before the asynchronous fetch, so the time handed to the sequencer includes the
        // wait for the clause and track.
        val activityStartTime = Clock.now()

        fetchPlaybackDependencies(whereClause, trackPosition)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pair ->
                PlayQueueSequencer.getInstance().start(
                    ControlSource.APP_UI, collectionUri,
                    pair.first?.clause, pair.first?.args, sortOrder, trackPosition, shuffleOn,
                    playbackMetricInfo, pair.second, activityStartTime
                )

                // overridePendingTransition must follow startActivity directly for the slide-in
                // animation to apply to this launch.
                if (showNowPlaying) {
                    val nowPlayingIntent =
                        LibraryActivityFactory.getIntentForContentUri(
                            activity,
                            MediaProvider.NowPlaying.CONTENT_URI
                        )
                    activity.startActivity(nowPlayingIntent)
                    activity.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
                }
            }, { error ->
                Log.error(logTag, "beginPlayQueuePlayback failed", error)
            })
    }

    /**
     * rea carries the sort order from startNowPlayingActivity and is passed both as the sort and
     * into the "partial list" flag.
     */
    private fun beginPlayback(
        collectionName: String,
        selectedActivity: Activity,
        position: Int,
        shuffled: Boolean,
        collectionUri: Uri?,
        nowPlaying: Boolean,
        selectionClause: Observable<DbUtil.WhereClause>,
        rea: String?,
        isCustomerSelectedEntity: Boolean,
        isRefinementFilterApplied: Boolean
    ) {
        // Tracks are fetched on IO and handled on the computation scheduler, so
        // startCollectionPlayback runs off the main thread. With a null URI nothing is played and
        // nothing is logged. The flag after the null argument reads rea != null || (size < total
        // && filter applied): with no sort order, 8 of 10 tracks and a refinement filter it is
        // true, and without the filter it is false.
        trackInfoFetcher.getAllTracks().subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe({songListToPlay ->
            if (collectionUri != null) {
                StartPlaybackUtil.startCollectionPlayback(
                    selectedActivity,
                    collectionName,
                    collectionUri,
                    songListToPlay,
                    position,
                    shuffled,
                    nowPlaying,
                    rea,
                    playbackMetricInfo.pageType,
                    isCustomerSelectedEntity,
                    ControlSource.APP_UI,
                    null,
                    rea != null || songListToPlay.size < trackInfoFetcher.trackTotalCount && isRefinementFilterApplied,
                    null, UserSubscriptionUtil.isNightwingOnly(),
                    object : NoOpCloudQueueClientHandler {
                        override fun handlePlayback() {
                            // Reuses the original arguments, so the selection clause observable is
                            // subscribed again here.
                            beginPlayQueuePlayback(
                                selectedActivity,
                                position,
                                shuffled,
                                collectionUri,
                                selectionClause,
                                nowPlaying,
                                rea
                            )
                        }
                    }
                )
            }
        }, {error ->
            Log.error(logTag, "beginPlayback failed", error)
        })
    }

    companion object {
        /**
         * Public tag with the same value as logTag.
         */
        val TAG = PlayCollectionAction::class.java.simpleName
    }
}
