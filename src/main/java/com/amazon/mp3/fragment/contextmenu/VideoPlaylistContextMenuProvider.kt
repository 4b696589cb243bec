/*
 * Builds and handles the long-press menu for video playlists. Play is routed through an access
 * check whose answer comes back to this class as a CatalogActionListener, and only an allowed
 * answer with a playlist starts playback through the listener. Queueing hands the playlist and the
 * listener's state provider to PrimePlaylistContextMenuUtil. Sharing needs BROWSE access. The menu
 * header shows the playlist title, and the queue entries are hidden when the sequencer refuses
 * queue changes.
 */
package com.amazon.mp3.fragment.contextmenu

import android.app.Activity
import android.view.ContextMenu
import android.view.MenuItem
import android.widget.AdapterView
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.library.item.CatalogContent
import com.amazon.mp3.library.provider.StateProvider
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp4.R
import com.amazon.music.find.model.search.SearchItem
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.share.PlaylistShareProvider

class VideoPlaylistContextMenuProvider(
    activity: FragmentActivity, private val contextMenuProviderListener: VideoPlaylistContextMenuProviderListener
) : ContextMenuProvider<PrimePlaylist>(), ContentAccessUtil.CatalogActionListener<PrimePlaylist> {

    init {
        init(activity)
    }

    /**
     * Queued tracks come from PrimePlaylistContextMenuUtil, which receives the listener's
     * playlistStateProvider; playNext selects next-up versus end of queue.
     */
    override fun <D> addToPlayQueue(
        playlist: D,
        playNext: Boolean
    )  where D : SearchItem, D : CatalogContent? {
        PrimePlaylistContextMenuUtil.addTracksToQueue(
            mActivity, playlist, playNext,
            contextMenuProviderListener.playlistStateProvider
        )
    }

    /**
     * Called with the result of the Play access check; a denied check or a null playlist starts
     * nothing.
     */
    override fun continueCatalogAction(item: PrimePlaylist?, canContinue: Boolean) {
        if (canContinue && item != null) {
            contextMenuProviderListener.startPlaylistPlayback(item)
        }
    }

    override fun getContextMenuLayoutId(): Int {
        return R.menu.video_playlist_context
    }

    override fun onContextMenuItemSelected(
        activity: FragmentActivity, item: MenuItem,
        menuInfo: AdapterView.AdapterContextMenuInfo,
        sourceID: String?
    ): Boolean {
        val tag = menuInfo.targetView.tag
        // The tag must be a PrimePlaylist, or the cast fails with a ClassCastException.
        return onContextMenuItemSelected(activity, item, tag as PrimePlaylist, sourceID)
    }

    /**
     * A null playlist is still recorded and still sends the metric, but no play, queue or share
     * action runs for it. Recognised entries return true and unknown ones return false.
     */
    fun onContextMenuItemSelected(
        activity: FragmentActivity,
        item: MenuItem,
        videoPlaylist: PrimePlaylist?,
        sourceID: String?
    ): Boolean {

        setClickedItemHolder(videoPlaylist)
        val id = item.itemId
        setClickedEntityIdAndType(videoPlaylist?.asin, EntityIdType.ASIN)

        when (id) {
            R.id.MenuVideoPlaylistPlay -> {
                // Passing this as the callback means playback starts in continueCatalogAction, not
                // here.
                ContentAccessUtil.checkCanContinueCatalogAction(activity, videoPlaylist,
                        ContentAccessUtil.ContentAccessOperation.STREAM, this)
                sendMetricEvent(ActionType.PLAY_NOW_OVERFLOW)
            }
            R.id.MenuVideoPlaylistPlayNext -> {
                // Queueing here has no access check, unlike Play and Share.
                if (videoPlaylist != null) {
                    addToPlayQueue(activity, videoPlaylist, true)
                }
                sendMetricEvent(ActionType.PLAY_NEXT_OVERFLOW)
            }
            R.id.MenuVideoPlaylistAddToPlayqueue -> {
                if (videoPlaylist != null) {
                    addToPlayQueue(activity, videoPlaylist, false)
                }
                sendMetricEvent(ActionType.ADD_TO_PLAY_Q_OVERFLOW)
            }
            R.id.MenuVideoPlaylistContextShare -> {
                // Sharing is gated on BROWSE rather than STREAM access, and nothing is shared when
                // the check fails.
                if (videoPlaylist != null && contextMenuProviderListener.canContinueAction(activity, videoPlaylist,
                        ContentAccessUtil.ContentAccessOperation.BROWSE)) {
                    // A null music domain is replaced with an empty string before the share
                    // provider is built.
                    val share = PlaylistShareProvider(activity,
                        EndpointsProvider.get().musicDomain ?: "",
                            videoPlaylist.asin, videoPlaylist.title)
                    share.startShare()
                }
            }
            else -> return false
        }
        // Share reports true even when the access check stopped the share.
        return true
    }

    override fun updateContextMenuItems(activity: Activity, menu: ContextMenu, tag: Any, position: Int, sourceID: String?) {
        // Unlike the track menu, a tag that is not a PrimePlaylist fails this cast with a
        // ClassCastException.
        setStyledHeaderTitle((tag as PrimePlaylist).title, menu)
        if (!SequencerHelper.canModifyQueue()) {
            menu.removeItem(R.id.MenuVideoPlaylistAddToPlayqueue)
            menu.removeItem(R.id.MenuVideoPlaylistPlayNext)
        }
    }

    /**
     * Subclasses must supply the state provider used for queueing and the code that starts
     * playback, while the access check defaults to ContentAccessUtil's catalog rule.
     */
    abstract class VideoPlaylistContextMenuProviderListener {

        open fun canContinueAction(activity: FragmentActivity, videoPlaylist: PrimePlaylist,
                              operation: ContentAccessUtil.ContentAccessOperation): Boolean {
            return ContentAccessUtil.canContinueCatalogAction(activity, videoPlaylist, operation)
        }

        /**
         * Returns playlist state provider to be used.
         *
         * @return @link{StateProvider}.
         */
        abstract val playlistStateProvider: StateProvider<PrimePlaylist>

        /**
         * Starts playlist playback.
         *
         * @param videoPlayist
         * :The playlist to start.
         */
        abstract fun startPlaylistPlayback(videoPlayist: PrimePlaylist)
    }
}
