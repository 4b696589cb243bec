/*
 * Opens a track's overflow menu through the factory's overflowMenuProvider. It passes the playlist
 * id, the track, its row index, the user-playlist page type, and the context menu and activity
 * supplied at call time. It logs no metric itself.
 */
package com.amazon.music.curate.data

import android.view.ContextMenu
import androidx.fragment.app.FragmentActivity
import com.amazon.music.curate.model.Track
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

/**
 * Abstracts the "Track menu" click.
 */
internal class TrackMenuAction(
    private val factory: PlaylistDetailDataSourceFactory,
    private val track: Track,
    private val index: Int
) : Function2<ContextMenu, FragmentActivity, Unit> {

    override fun invoke(ctxMenu: ContextMenu, activity: FragmentActivity) {
        factory.overflowMenuProvider.showTrackOverflowMenu(
            factory.playlistId,
            track,
            index,
            PageType.DETAIL_USER_PLAYLIST,
            ctxMenu,
            activity
        )
    }

}
