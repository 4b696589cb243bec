/*
 * Creates a playlist, either through the remote playlist API or by inserting a row into the media
 * content provider, and then picks the screen the user sees next. createPlaylist runs the API call
 * on an IO thread, then on the main thread records a click metric and passes the result to
 * handlePlaylistCreationCompletion. That method opens the detail page or the editor, or calls
 * showPlaylistCreateExperiment. showPlaylistCreateExperiment loads recently played tracks and
 * opens the curation screen only when that list is non-empty, and falls back to the editor
 * otherwise. The one pending recents subscription is the only mutable state this class keeps.
 */
package com.amazon.mp3.catalog.fragment.helper

import android.content.ContentValues
import android.content.Context
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFactory
import com.amazon.mp3.fragment.navigation.NavigationProvider
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.fragment.CuratePlaylistFragment
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.playlist.api.MC2PlaylistApi
import com.amazon.mp3.recentlyplayed.Recents
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.recents.RecentsException
import com.amazon.music.recents.model.ActivityType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import rx.Observable
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CreatePlaylistHelper(private val activity: FragmentActivity) {
    /**
     * Holds the pending recents request so that a later call to showPlaylistCreateExperiment can
     * cancel it first. It is null until the first call.
     */
    private var recentActivitySubscription: Subscription? = null

    private fun unsubscribeRecentActivitySubscription() {
        recentActivitySubscription?.let { s ->
            if (!s.isUnsubscribed) {
                s.unsubscribe()
            }
        }
    }

    fun createPlaylist(context: Context, playlistName: String, isPublicToggleEnabled: Boolean, pageType: PageType) {
        Observable
            .fromCallable {
                try {
                    // Any Error thrown by the API call is rethrown as an IllegalStateException, so
                    // it reaches onError below as an ordinary exception.
                    MC2PlaylistApi().createPlaylist(context, playlistName, false, null, isPublicToggleEnabled)
                } catch (error: Error) {
                    throw IllegalStateException(error.toString())
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Uri?> {
                override fun onCompleted() {}

                // Failures are only logged, so no navigation happens and the user stays on the
                // current screen.
                override fun onError(error: Throwable?) {
                    Log.error(TAG, "Error when creating playlist", error)
                }

                override fun onNext(uri: Uri?) {
                    // A null Uri means no playlist came back, so neither the metric nor the
                    // navigation runs.
                    if (uri == null) return

                    val playlistLuid = MediaProvider.Playlists.getPlaylistLuid(uri)
                    // The toggle sets the metric action. For example, true gives
                    // CREATE_PUBLIC_PLAYLIST and false gives CREATE_PRIVATE_PLAYLIST.
                    val playlistPlayEventAction = if (isPublicToggleEnabled) {
                        ActionType.CREATE_PUBLIC_PLAYLIST
                    } else {
                        ActionType.CREATE_PRIVATE_PLAYLIST
                    }
                    val playlistPlayEvent = UiClickEvent.builder(playlistPlayEventAction)
                        .withInteractionType(InteractionType.TAP)
                        .withPageType(pageType)
                        .withEntityId(playlistLuid)
                        .withEntityIdType(EntityIdType.PLAYLIST_ID)
                        .withEventTime(System.currentTimeMillis())
                        .build()
                    MetricsHolder.getManager().handleEvent(playlistPlayEvent)

                    handlePlaylistCreationCompletion(playlistName, playlistLuid, uri)
                }
            })
    }

    fun handlePlaylistCreationCompletion(playlistName: String, playlistId: String, playlistUri: Uri) {
        // When the recommendation widget capability is on, the detail page opens directly and the
        // subscription checks below are skipped. Navigation happens only if the activity
        // implements NavigationProvider.
        if (AmazonApplication.getCapabilities().isPlaylistSongRecommendationWidgetEnabled) {
            val intent = LibraryActivityFactory.getIntentForContentUri(AmazonApplication.getApplication(), playlistUri)
            val playlistDetailPageFragment = PlaylistDetailFactory.createFragment(
                intent, true, null
            )
            (activity as? NavigationProvider)?.changeScreenFragment(
                playlistDetailPageFragment, true, false, true
            )
        } else {
            val userSubscription = UserSubscriptionUtil.getUserSubscription()
            val isFreeTierUserPlaylistEditingEnabled =
                AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled
            // A user on isHawkfireHome or with no subscription goes straight to the editor, unless
            // free-tier editing is enabled. For example, a user with no subscription and the
            // capability off gets the editor, while the same user with the capability on gets the
            // recents-based flow.
            if ((userSubscription.isHawkfireHome || !userSubscription.hasSubscription()) &&
                !isFreeTierUserPlaylistEditingEnabled
            ) {
                PlaylistUtil.startEditPlaylist(activity, playlistUri, true)
            } else {
                showPlaylistCreateExperiment(playlistId, playlistName, playlistUri)
            }
        }
    }

    class PlaylistInfo(
        val mPlaylistId: String?,
        val mPlaylistName: String?,
        private val mPageType: PageType?
    )

    /**
     * Pairs the inserted playlist's content Uri with the luid derived from it. savePlaylist
     * returns this.
     */
    class PlaylistCreationResult(
        val mPlaylistUri: Uri,
        val mPlaylistLuid: String
    )

    /**
     * Runs on the IO dispatcher and inserts a row whose name column holds playlistName into the
     * UDO playlists Uri for sourceId. It returns null when the insert gives back no Uri.
     */
    suspend fun savePlaylist(playlistName: String, sourceId: String): PlaylistCreationResult? {
        return withContext(Dispatchers.IO) {
            val contentResolver = activity.getContentResolver()

            val values = ContentValues()
            values.put("name", playlistName)
            val uri = contentResolver.insert(MediaProvider.UdoPlaylists.getContentUri(sourceId), values)
            val playlistLuid = MediaProvider.Playlists.getPlaylistLuid(uri)

            return@withContext uri?.let {
                PlaylistCreationResult(it, playlistLuid)
            }
        }
    }

    fun showPlaylistCreateExperiment(playlistAsin: String, playlistName: String, playlistUri: Uri) {
        // The previous request is cancelled before the field is replaced, so an older response
        // cannot navigate after a newer call.
        unsubscribeRecentActivitySubscription()
        recentActivitySubscription = Observable
            .create<Recents.RecentsResponse> { subscriber ->
                try {
                    // The query asks only for played activity, with duplicate tracks removed and
                    // results filtered by subscription.
                    subscriber.onNext(
                        Recents.get(AmazonApplication.getApplication())
                            .withActivityTypes(ActivityType.PLAYED)
                            .withRemoveDuplicateTracks(true)
                            .withFilterSubscription(true)
                            .recents
                    )
                    subscriber.onCompleted()
                } catch (error: RecentsException) {
                    Log.error(TAG, "Failed to get recent tracks list", error)
                    // The exception is forwarded so that the error handler in subscribe opens the
                    // editor instead of leaving the user stranded.
                    subscriber.onError(error)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { recentsResponse ->
                    val recentTracks = recentsResponse.tracks
                    // With at least one recent track, the curation screen opens for this playlist
                    // id and name. An empty list falls through to the editor.
                    if (recentTracks.isNotEmpty()) {
                        val fragment = CuratePlaylistFragment.create()
                            .withId(playlistAsin)
                            .withName(playlistName)
                            .build()
                        (activity as? NavigationProvider)?.changeScreenFragment(
                            fragment, true, false, true
                        )
                    } else {
                        PlaylistUtil.startEditPlaylist(activity, playlistUri, true)
                    }
                }
            ) { error ->
                PlaylistUtil.startEditPlaylist(activity, playlistUri, true)
            }
    }

    companion object {
        /**
         * Tag used by every Log.error call in this class.
         */
        val TAG = CreatePlaylistHelper::class.java.simpleName
    }
}
