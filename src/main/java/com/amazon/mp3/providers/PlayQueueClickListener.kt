/*
 * Handles taps on play-queue rows by moving playback to the tapped row's index and starting play,
 * with an optional UI click metric. Rows whose track is unavailable and has no source are ignored.
 * Video assets first fire the playback config's click PendingIntent. Metrics are sent only after
 * configMetricsArgs has been called; until then the page and action types keep their defaults.
 */
package com.amazon.mp3.providers

import android.app.PendingIntent
import android.content.Context

import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.prime.PrimePlaylistTracksTable
import com.amazon.mp3.util.PlaybackHandlerUtil
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.deeplinks.ContentMetadataOnClickListener
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata

class PlayQueueClickListener(private val context: Context) : ContentMetadataOnClickListener {
    companion object {
        private val PJM_PAGE_TYPE: PageType = PageType.UNKNOWN
        private val PJM_ACTION_TYPE: ActionType = ActionType.PLAY_SONG
    }

    /**
     * This stays false until configMetricsArgs runs, so a listener that was never configured sends
     * no click events.
     */
    private var sendMetrics: Boolean = false
    private var pageType: PageType = PJM_PAGE_TYPE
    private var actionType: ActionType = PJM_ACTION_TYPE
    private val playbackController: ActionValidatedPlaybackController =
        PlaybackControllerProvider.getController(ControlSource.APP_UI)

    fun configMetricsArgs(pageType: PageType, actionType: ActionType) {
        sendMetrics = true
        this.pageType = pageType
        this.actionType = actionType
    }

    override fun onContentClicked(contentMetadata: ContentMetadata) {
        if (contentMetadata !is TrackMetadata) return
        // If track is no longer available in cirrus and has no source we cannot play.
        val trackNoLongerAvailable = CirrusSourceLibraryItemFactory(context).getItem(contentMetadata.uri)
            ?.isAvailable != true && contentMetadata.source == ""

        if (trackNoLongerAvailable) return
        // For video, this fires the click PendingIntent. If the intent was cancelled, the
        // exception is printed and the queue jump still goes ahead.
        if (PrimePlaylistTracksTable.AssetType.VIDEO.name == contentMetadata.assetType) {
            val config = Playback.getInstance().playbackConfig
            try {
                config.clickAction.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
            }
        }
        // A row without a number cannot be mapped to a queue position, so the tap is dropped and
        // no metric is sent.
        val skipIndex: Int = contentMetadata.rowNumber ?: return
        playbackController.skipToIndex(skipIndex)
        playbackController.play()
        if (sendMetrics) {
            PlaybackHandlerUtil.sendClickEvent(actionType, pageType, contentMetadata.viewId)
        }
    }

    override fun onContentListClicked(contentMetadataList: List<ContentMetadata>, positionToStart: Int, contentListTitle: String?) {
        // Only a one-element list is passed on. Empty or longer lists do nothing, and
        // positionToStart is not used.
        if (contentMetadataList.size == 1) {
            onContentClicked(contentMetadataList[0])
        }
    }
}
