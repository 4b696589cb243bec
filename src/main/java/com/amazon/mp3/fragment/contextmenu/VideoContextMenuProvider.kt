/*
 * Builds and handles the long-press menu for single video tracks: it inflates the video menu,
 * titles it with the track and hides the queue entries when the queue cannot be changed. A
 * selected entry arrives as a view tag or a list of tracks, is narrowed to the first track and is
 * recorded as the clicked item before dispatch. Playback and queueing first pass a STREAM access
 * check through the listener. Every handled entry sends a metric event. Queueing builds a Prime
 * track task.
 */
package com.amazon.mp3.fragment.contextmenu

import android.app.Activity
import android.view.ContextMenu
import android.view.MenuItem
import android.widget.AdapterView
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.external.api.uri.QuerySongByAsin
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.mp3.library.item.CatalogContent
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper
import com.amazon.mp3.playback.video.VideoUtil
import com.amazon.mp3.prime.PrimePlaylistTracksTable
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.prime.cta.PrimeTrackTask
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp4.R
import com.amazon.music.find.model.search.SearchItem
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType

class VideoContextMenuProvider(activity: FragmentActivity, providerListener: VideoContextMenuProviderListener) :
    ContextMenuProvider<PrimeTrack>() {
    /**
     * Access checks go through this listener, so a caller can replace the default catalog rule by
     * overriding canContinueAction.
     */
    private val providerListener: VideoContextMenuProviderListener

    init {
        this.providerListener = providerListener
        init(activity)
    }

    /**
     * The item is always treated as a PrimeTrack; the task uses its album and track ASINs and
     * queues the track next when playNext is true, or at the end when it is false.
     */
    override fun <D> addToPlayQueue(item: D, playNext: Boolean)
            where D : SearchItem, D : CatalogContent? {
        val track = item as PrimeTrack
        val taskType = if (playNext) PrimeCollectionTask.Task.PLAY_NEXT else PrimeCollectionTask.Task.ADD_TO_PLAYQUEUE
        val task = PrimeTrackTask.createPlaybackTask(
                mActivity, track.albumAsin,
                track.asin, null, null, taskType,
                QuerySongByAsin(mActivity), null
        )
        // The task is flagged as video only when the track's asset type is VIDEO, so a track with
        // any other asset type is queued as a non-video item.
        task.setIsVideo(PrimePlaylistTracksTable.AssetType.VIDEO
                == track.assetType)
        task.execute()
    }

    override fun getContextMenuLayoutId(): Int {
        return R.menu.video_context
    }

    override fun onContextMenuItemSelected(activity: FragmentActivity, item: MenuItem,
                                           menuInfo: AdapterView.AdapterContextMenuInfo,
                                           sourceID: String?): Boolean {
        // The row's view tag must hold a PrimeTrack; any other tag type fails the cast with a
        // ClassCastException.
        val tag = menuInfo.targetView.tag
        return onContextMenuItemSelected(activity, item, listOf(tag as PrimeTrack), sourceID)
    }

    override fun onContextMenuItemSelected(activity: FragmentActivity, item: MenuItem,
                                           tag: Any, sourceID: String?): Boolean {
        return onContextMenuItemSelected(activity, item, listOf(tag as PrimeTrack), sourceID)
    }

    /**
     * Only the first element of videos drives the metrics and the access check, but Play hands the
     * whole list to the player.
     */
    fun onContextMenuItemSelected(activity: FragmentActivity, item: MenuItem, videos: List<PrimeTrack>, sourceID: String?): Boolean {
        // An empty list records nothing and reports the selection as unhandled.
        if (videos.isEmpty()) {
            return false
        }
        val track = videos[0]
        setClickedItemHolder(track)
        val id = item.itemId
        setClickedEntityIdAndType(track.asin, EntityIdType.ASIN)

        when (id) {
            R.id.MenuTrackContextGoToArtist,
            R.id.MenuTrackShowAlbumDetail,
            R.id.MenuVideoContextGoToArtist -> {
                sendMetricEvent(ActionType.VIEW_ARTIST_OVERFLOW)
                // Artist navigation needs MusicHomeActivity; in any other host only the metric is
                // sent.
                if (mActivity is MusicHomeActivity) {
                    val musicHome = mActivity as MusicHomeActivity
                    BrushFragmentNavigation.navigateToArtistDetails(musicHome, track.artist, track.artistAsin)
                }
            }
            R.id.MenuVideoPlay -> {
                // Playing is checked against STREAM access, the same as queueing below.
                if (providerListener.canContinueAction(activity, track,
                        ContentAccessUtil.ContentAccessOperation.STREAM)) {
                    // Starting at index 0 plays the checked track first, followed by the rest of
                    // the list.
                    VideoUtil.playVideo(activity, videos, 0)
                }
                // The metric is sent even when the access check blocks playback.
                sendMetricEvent(ActionType.PLAY_VIDEO)
            }
            R.id.MenuVideoPlayNext -> {
                if (providerListener.canContinueAction(activity, track,
                        ContentAccessUtil.ContentAccessOperation.STREAM)) {
                    addToPlayQueue(track, true)
                }
                sendMetricEvent(ActionType.PLAY_NEXT_OVERFLOW)
            }
            R.id.MenuVideoAddToPlayqueue -> {
                if (providerListener.canContinueAction(activity, track,
                        ContentAccessUtil.ContentAccessOperation.STREAM)) {
                    addToPlayQueue(track, false)
                }
                sendMetricEvent(ActionType.ADD_TO_PLAY_Q_OVERFLOW)
            }
        }
        // Every entry, whether handled or not, returns false.
        return false
    }

    override fun updateContextMenuItems(activity: Activity, menu: ContextMenu, tag: Any, position: Int, sourceID: String?) {
        // A tag that is not a PrimeTrack leaves this null, so the header gets a null title instead
        // of a failed cast.
        var videoTrack: PrimeTrack? = null
        if (tag is PrimeTrack) {
            videoTrack = tag
        }
        setStyledHeaderTitle(videoTrack?.title, menu)
        // Play Next and Add to Queue are removed together whenever the sequencer reports the queue
        // cannot be modified.
        if (!SequencerHelper.canModifyQueue()) {
            menu.removeItem(R.id.MenuVideoAddToPlayqueue)
            menu.removeItem(R.id.MenuVideoPlayNext)
        }
    }

    /**
     * The default check asks ContentAccessUtil whether the catalog action is allowed for the given
     * operation. It can be overridden to apply another rule.
     */
    open class VideoContextMenuProviderListener {
        
        open fun canContinueAction(activity: FragmentActivity, video: PrimeTrack?, operation: ContentAccessUtil.ContentAccessOperation): Boolean {
            return ContentAccessUtil.canContinueCatalogAction(activity, video, operation)
        }
    }
}
