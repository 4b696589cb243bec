/*
 * Runs when the playlist's Download button is tapped. It records a tap metric keyed by the
 * factory's playlist id, then forwards the playlist to the factory's onDownloadButtonClick
 * callback. The metric is sent before the callback, so the tap is logged even if the callback
 * throws.
 */
package com.amazon.music.curate.data

import com.amazon.music.curate.model.Playlist
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

/**
 * Abstracts the "Download" button click.
 */
internal class DownloadAllAction(
    private val factory: PlaylistDetailDataSourceFactory,
    private val playlist: Playlist
) : Function0<Unit> {

    override fun invoke() {
        val event = UiClickEvent.builder(ActionType.DOWNLOAD_ALL)
            .withPageType(PageType.DETAIL_USER_PLAYLIST)
            .withEntityId(factory.playlistId)
            .withEntityIdType(EntityIdType.PLAYLIST_ID)
            .withInteractionType(InteractionType.TAP)
            .withEntityPos(-1)
            .build()
        MetricsHolder.getManager().handleEvent(event)

        factory.onDownloadButtonClick(playlist)
    }

}
