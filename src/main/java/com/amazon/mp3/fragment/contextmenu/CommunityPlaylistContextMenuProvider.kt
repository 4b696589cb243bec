/*
 * Prunes and handles the context menu for community Prime playlists. `updateContextMenuItems`
 * removes entries from the `community_playlist_context` menu according to on-demand capability,
 * whether the queue can be modified, library state and the likes-everywhere capability.
 * `onContextMenuItemSelected` reads the `PrimePlaylist` from the clicked view's tag and records it
 * and its id on the base provider. It then dispatches to playback through the listener, or to
 * follow, unfollow or share, sending one metric event per action. The hosting screen supplies
 * playback and library state through the abstract listener. The init block wires the activity into
 * the base provider when the object is constructed.
 */
package com.amazon.mp3.fragment.contextmenu

import android.app.Activity
import android.content.Context
import android.view.ContextMenu
import android.view.MenuItem
import android.widget.AdapterView

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.baseviews.model.configuration.PlaylistModelConfiguration
import com.amazon.mp3.detailpages.playlist.actions.PlaylistUnfollowAction
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.StateProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist
import com.amazon.mp3.task.FollowAndDownloadPrimePlaylistTask
import com.amazon.mp3.task.GetPrimePlaylistTracksTask
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.share.PlaylistShareProvider

class CommunityPlaylistContextMenuProvider(activity: FragmentActivity,
                                           private val listener: CommunityPlaylistContextMenuProviderListener,
                                           private val contextMenuPageType: ContextMenuPageType) : ContextMenuProvider<Any>() {
    private val playlistModelConfiguration = PlaylistModelConfiguration()

    /**
     * Runs `FollowAndDownloadPrimePlaylistTask` with its third argument false. The task's result
     * is not observed here.
     */
    private fun addToLibrary(activity: FragmentActivity, playlist: PrimePlaylist) {
        FollowAndDownloadPrimePlaylistTask(activity as Activity, playlist, false).execute()
    }

    private fun deletePlaylist(activity: FragmentActivity, playlist: PrimePlaylist) {
        // Resolves the library item by building a Prime playlist tracks URI under the "cirrus"
        // source from the playlist id, then asking the item factory for a catalog playlist.
        val playlistUri = MediaProvider.PrimePlaylists.Tracks.getContentUri("cirrus", playlist.playlistId)
        val playlistItem = AmazonApplication.getLibraryItemFactory().getCatalogPlaylist(playlistUri)

        // If the factory returns anything other than a `CatalogPlaylist`, including null, nothing
        // is unfollowed, yet the caller still sends the remove metric.
        if (playlistItem is CatalogPlaylist) {
            PlaylistUnfollowAction(
                activity,
                playlistItem.asin,
                playlistItem.luid,
                CirrusMediaSource.matchCloud(playlistItem.contentUri)
            ).unfollowPlaylist()
        }
    }

    /**
     * The domain is fetched before the null check. A null playlist only logs an error and shares
     * nothing.
     */
    private fun sharePlaylist(activity: FragmentActivity, primePlaylist: PrimePlaylist?) {
        val domain: String = EndpointsProvider.get().musicDomain
        primePlaylist?.let {
            PlaylistShareProvider(activity as Context, domain, it.playlistId, it.title)
                    .startShare()
        } ?: run { Log.error(TAG, "playlist was null") }
    }

    override fun getContextMenuLayoutId(): Int = R.menu.community_playlist_context

    override fun onContextMenuItemSelected(activity: FragmentActivity,
                                           item: MenuItem,
                                           menuInfo: AdapterView.AdapterContextMenuInfo,
                                           sourceID: String): Boolean {
        // Rows whose view tag is not a `PrimePlaylist` are reported as unhandled by returning
        // false, before any state is recorded.
        val clickTarget = menuInfo.targetView.tag as? PrimePlaylist ?: return false
        // The source id is written onto the playlist object itself, so it travels with the object
        // handed to the listener and to the tasks.
        clickTarget.source = sourceID

        // The clicked item and its entity id and type are recorded on the base provider before any
        // action runs.
        setClickedItemHolder(clickTarget)
        setClickedEntityIdAndType(clickTarget.playlistId, EntityIdType.COMMUNITY_PLAYLIST_ID)

        // Each handled id returns true after its action and metric have run. Unknown ids return
        // false.
        when (item.itemId) {
            R.id.MenuPlaylistPlay -> {
                listener.startPlaylistPlayback(clickTarget, GetPrimePlaylistTracksTask.Task.PLAYBACK_FULLSCREEN)
                sendMetricEvent(ActionType.PLAY_NOW_OVERFLOW)
                return true

            }
            R.id.MenuPlaylistAddToPlayQueue -> {
                listener.startPlaylistPlayback(clickTarget, GetPrimePlaylistTracksTask.Task.ADD_TO_PLAYQUEUE)
                sendMetricEvent(ActionType.ADD_TO_PLAY_Q_OVERFLOW)
                return true
            }
            R.id.MenuPlaylistPlayNext -> {
                listener.startPlaylistPlayback(clickTarget, GetPrimePlaylistTracksTask.Task.PLAY_NEXT)
                // Play next reuses the add-to-queue metric action type.
                sendMetricEvent(ActionType.ADD_TO_PLAY_Q_OVERFLOW)
                return true
            }
            R.id.MenuPlaylistShuffle -> {
                // Shuffle uses the same fullscreen playback task as Play, with `isShuffle` set to
                // true.
                listener.startPlaylistPlayback(clickTarget, GetPrimePlaylistTracksTask.Task.PLAYBACK_FULLSCREEN, true)
                sendMetricEvent(ActionType.SHUFFLE_ON_OVERFLOW)
                return true
            }
            R.id.MenuPlaylistContextAddToLibrary -> {
                addToLibrary(activity, clickTarget)
                sendMetricEvent(ActionType.ADD_TO_LIBRARY_OVERFLOW)
                return true
            }
            R.id.MenuPlaylistContextDeleteFromLibrary -> {
                deletePlaylist(activity, clickTarget)
                sendMetricEvent(ActionType.REMOVE_FROM_CLOUD_OVERFLOW)
                return true
            }
            R.id.MenuShare -> {
                sharePlaylist(activity, clickTarget)
                sendMetricEvent(ActionType.SHARE_OVERFLOW)
                return true
            }
            else -> return false
        }
    }

    /**
     * Removes entries that don't apply to this playlist. A tag that is not a `PrimePlaylist`
     * leaves the menu untouched, header included.
     */
    override fun updateContextMenuItems(activity: Activity, menu: ContextMenu, tag: Any, position: Int, sourceID: String) {
        val contextTab = tag as? PrimePlaylist ?: return
        setStyledHeaderTitle(contextTab.title, menu)

        val stateProvider = listener.getPlaylistStateProvider()
        // No state listener is passed, so the pruning below reads `stateProvider` as it stands
        // when it is queried.
        listener.updatePlaylistStatus(contextTab)

        // Without on-demand capability, all four playback entries are removed. Otherwise, when the
        // queue cannot be modified, only the two queue entries are removed. For example, an
        // on-demand playlist while the queue is locked keeps Play and Shuffle.
        if (!playlistModelConfiguration.shouldShowOnDemandCapability(contextTab)) {
            menu.removeItem(R.id.MenuPlaylistPlay)
            menu.removeItem(R.id.MenuPlaylistAddToPlayQueue)
            menu.removeItem(R.id.MenuPlaylistPlayNext)
            menu.removeItem(R.id.MenuPlaylistShuffle)
        } else if (!SequencerHelper.canModifyQueue()) {
            menu.removeItem(R.id.MenuPlaylistAddToPlayQueue)
            menu.removeItem(R.id.MenuPlaylistPlayNext)
        }

        // Exactly one of add-to-library and in-library remains after this step.
        if (stateProvider.isInLibrary(contextTab)) {
            menu.removeItem(R.id.MenuPlaylistContextAddToLibrary)
        } else {
            menu.removeItem(R.id.MenuPlaylistContextInLibrary)
        }

        // Whether delete is shown is decided by configuration from the same in-library state.
        if (!playlistModelConfiguration.shouldShowContextMenuDeleteFromLibrary(stateProvider.isInLibrary(contextTab))) {
            menu.removeItem(R.id.MenuPlaylistContextDeleteFromLibrary)
        }

        // With likes everywhere enabled, both library entries are removed, overriding the choice
        // made above.
        if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled) {
            menu.removeItem(R.id.MenuPlaylistContextAddToLibrary)
            menu.removeItem(R.id.MenuPlaylistContextInLibrary)
        }
    }

    /**
     * Host-supplied hooks. The default parameter values declared here apply to calls made through
     * this type, such as the two-argument `startPlaylistPlayback` calls above.
     */
    abstract class CommunityPlaylistContextMenuProviderListener {
        public abstract fun getPlaylistStateProvider(): StateProvider<PrimePlaylist>
        public abstract fun startPlaylistPlayback(playlist: PrimePlaylist, task: GetPrimePlaylistTracksTask.Task, isShuffle: Boolean = false)
        public abstract fun updatePlaylistStatus(playlist: PrimePlaylist, listener: StateProvider.Listener<PrimePlaylist>? = null)
    }

    companion object {
        private val TAG: String = CommunityPlaylistContextMenuProvider::class.java.simpleName
    }

    /**
     * Runs after the property initializers above. It sets the inherited `mActivity` and then calls
     * the base `init` with the activity.
     */
    init {
        mActivity = activity

        init(activity)
    }
}
