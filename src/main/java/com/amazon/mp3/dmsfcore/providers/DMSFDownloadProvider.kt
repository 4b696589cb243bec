/*
 * Starts a download of a track by its asin, logs that tap as a metric, and decides from the local
 * track's download state whether the download button is shown. Both methods are stateless; each
 * call builds what it needs from the given context.
 */
package com.amazon.mp3.dmsfcore.providers

import android.content.Context
import com.amazon.mp3.library.fragment.AddAndDownloadTrackTask
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.skyfire.ui.providers.DownloadProvider
import com.amazon.music.views.library.views.HorizontalTileView
import com.amazon.music.views.library.views.LibraryAddableView

/**
 * Download provider for integration of DMS-FCORE cirrus APIs.
 */
class DMSFDownloadProvider : DownloadProvider{
    override fun downloadTrack(context: Context, view: LibraryAddableView, asin: String) {
        AddAndDownloadTrackTask(
            context,
            asin,
            true,
            true,
            null).execute()
        // After the task's execute call, a tap event is logged with the asin as entity id, the
        // artist detail page type and the current time.
        MetricsHolder.getManager().handleEvent(
            UiClickEvent.builder(ActionType.DOWNLOAD_TRACK_BUTTON)
                .withInteractionType(InteractionType.TAP)
                .withEntityId(asin)
                .withPageType(PageType.DETAIL_ARTIST)
                .withEntityIdType(EntityIdType.ASIN)
                .withEventTime(System.currentTimeMillis()).build())
        // Only a HorizontalTileView has its left icon cleared; any other view is left unchanged.
        if (view is HorizontalTileView)
            view.clearLeftIcon()
    }

    /**
     * Returns false only for a local track in download state -2, 1, 0 or 4.
     */
    override fun shouldShowDownloadButton(context: Context, asin: String): Boolean{
        val factory = CirrusSourceLibraryItemFactory(context)
        asin?.let {
            // When no track is found for the asin, or the track has no download state, the code
            // falls through and the button is shown.
            factory.getTrackForAsin(it)?.let {
                // The return inside apply leaves the whole method: for example, state 4 gives
                // false, while state 3 gives true.
                it.downloadState?.apply {
                    // the button is hidden for these download states
                    return when (this) {
                        -2, 1, 0, 4 -> false
                        else -> true
                    }
                }
            }
            return true
        }
        return false
    }

}
