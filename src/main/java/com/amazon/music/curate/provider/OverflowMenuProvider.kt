/*
 * Fills a ContextMenu with overflow actions for a playlist, a station or a track, using the
 * FragmentActivity that shows it.
 */
package com.amazon.music.curate.provider

import android.view.ContextMenu
import androidx.fragment.app.FragmentActivity
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.Station
import com.amazon.music.curate.model.Track
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

interface OverflowMenuProvider {
    fun showOverflowMenu(playlist: Playlist, menu: ContextMenu, activity: FragmentActivity)
    fun showOverflowMenu(station: Station, menu: ContextMenu, activity: FragmentActivity)
    /**
     * Track menus additionally receive the owning user playlist id, an index and a metrics
     * PageType alongside the track.
     */
    fun showTrackOverflowMenu(userPlaylistId: String,
                              track: Track,
                              index: Int,
                              pageType: PageType,
                              menu: ContextMenu,
                              activity: FragmentActivity)
}
