/*
 * Starts playback of a track chosen from a collection. initiateCloudQueuePlayback narrows the
 * list, finds the track's position in it and passes both to StartPlaybackUtil. It also supplies a
 * no-op cloud-queue handler whose handlePlayback falls back to initiatePlayQueuePlayback with the
 * same arguments. That fallback either resumes the current item or starts a fresh play queue, and
 * can then open Now Playing with the collection details as intent extras.
 */
package com.amazon.mp3.detailpages.album.actions

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation
import com.amazon.mp3.playback.start.StartPlaybackUtil
import com.amazon.mp3.playback.util.TrackInitiatedPlaybackHelper
import com.amazon.mp3.util.EligibilityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.util.Clock

object PlayTrackInCollectionAction {
    private val TAG = PlayTrackInCollectionAction::class.simpleName
    /**
     * The anonymous handler captures every argument, so the fallback replays the same request with
     * the same position, shuffle and sort order.
     */
    private fun getNoOpCloudQueueHandler(activity: FragmentActivity, track: MusicTrack, contentUri: Uri?, position: Int, shuffle: Boolean, selection: String?, selectionArgs: Array<String>?, playbackMetricInfo: PlaybackMetricInformation, shouldDisplayNowPlayingScreen: Boolean, sortOrder: String): NoOpCloudQueueClientHandler {
        return object : NoOpCloudQueueClientHandler {
            override fun handlePlayback() {
                initiatePlayQueuePlayback(activity, track, contentUri, position, shuffle, selection, selectionArgs, playbackMetricInfo, shouldDisplayNowPlayingScreen, sortOrder)
            }
        }
    }

    private fun startTrackListPlayback(activity: FragmentActivity, track: MusicTrack, contentUri: Uri, position: Int, shuffle: Boolean, selection: String?, selectionArgs: Array<String>?, playbackMetricInfo: PlaybackMetricInformation, isCustomerSelectedEntity: Boolean, shouldDisplayNowPlayingScreen: Boolean, sortOrder: String, collectionName: String, musicTrackList: List<MusicTrack>?) {
        StartPlaybackUtil.startMusicTracksPlayback(
            activity,
            contentUri,
            collectionName,
            musicTrackList,
            position,
            shuffle,
            shouldDisplayNowPlayingScreen,
            playbackMetricInfo.pageType,
            isCustomerSelectedEntity,
            ControlSource.APP_UI,
            noOpCloudQueueClientHandler = getNoOpCloudQueueHandler(activity, track, contentUri, position, shuffle, selection, selectionArgs, playbackMetricInfo, shouldDisplayNowPlayingScreen, sortOrder)
        )
    }

    fun initiateCloudQueuePlayback(activity: FragmentActivity, track: MusicTrack, contentUri: Uri?, shuffle: Boolean, selection: String?, selectionArgs: Array<String>?, playbackMetricInfo: PlaybackMetricInformation, isCustomerSelectedEntity: Boolean, shouldDisplayNowPlayingScreen: Boolean, sortOrder: String, collectionName: String, musicTrackList: List<MusicTrack>) {
        // With no content URI the method returns silently: no playback starts and no error is
        // reported.
        if (contentUri == null) return
        val eligibilityUtil: EligibilityUtil = EligibilityUtil()
        // The list can come back null; the position below is looked up in this list rather than in
        // musicTrackList, so it indexes the narrowed tracks.
        val tracks: List<MusicTrack>? = TrackInitiatedPlaybackHelper.getTracksForPlayback(musicTrackList, track, eligibilityUtil, contentUri)
        val position: Int = TrackInitiatedPlaybackHelper.findTrackPositionInList(tracks, track)
        startTrackListPlayback(activity, track, contentUri, position, shuffle, selection, selectionArgs, playbackMetricInfo, isCustomerSelectedEntity, shouldDisplayNowPlayingScreen, sortOrder, collectionName, tracks)
    }

    fun initiatePlayQueuePlayback(activity: FragmentActivity?, track: MusicTrack, contentUri: Uri?, position: Int, shuffle: Boolean, selection: String?, selectionArgs: Array<String>?, playbackMetricInfo: PlaybackMetricInformation, shouldDisplayNowPlayingScreen: Boolean, sortOrder: String) {
        val playbackController: ActionValidatedPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI)
        // The timestamp is taken before the branch and is used only when a new queue is started.
        val now: Long = Clock.now()
        // If the chosen track is already the current item, playback simply resumes, and the
        // position, shuffle and selection arguments do not affect the queue.
        if (MediaItemHelper.isCurrentlyPlayingItem(track.getAsin())) {
            playbackController.play()
        } else {
            PlayQueueSequencer.getInstance().start(ControlSource.APP_UI, contentUri, selection, selectionArgs, null, position, shuffle, playbackMetricInfo, track, now)
        }
        // Playback has already been started or resumed here, so skipping the screen leaves audio
        // playing without opening Now Playing.
        if (!shouldDisplayNowPlayingScreen) return
        // The intent is built before the activity is checked, so a null activity still reaches the
        // factory.
        val intent: Intent = LibraryActivityFactory.getIntentForContentUri(activity, MediaProvider.NowPlaying.CONTENT_URI)
        intent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_SORT_ORDER", sortOrder)
        intent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_URI", contentUri)
        intent.putExtra("com.amazon.mp3.library.EXTRA_TRACK_POSITION", position)
        intent.putExtra("com.amazon.mp3.library.EXTRA_TRACK_SHUFFLE", shuffle)
        intent.putExtra("com.amazon.mp3.library.EXTRA_TRACK_PLAYING", true)
        intent.putExtra("com.amazon.mp3.library.EXTRA_TRACK", track)
        // A missing or finishing activity only prevents the screen from opening; playback has
        // already begun.
        if (activity == null || activity.isFinishing) return
        try {
            activity?.startActivity(intent)
            // The slide-up transition is requested right after startActivity so that it applies to
            // the Now Playing screen.
            activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
        } catch (e: Exception) {
            // A failure to open the screen is only logged and does not stop playback.
            Log.error(TAG, "Unable to start Now Playing, exception: " + e.message)
        }
    }
}
