/*
 * Adapts the shared playlist context menu to the playlist detail page: it reports the DETAIL page
 * type, prunes the delete and download entries using the state of the PlaylistDetailFragment it
 * holds, pushes a renamed title into that fragment's header, and turns a delete request into
 * either removal of a user playlist or an unfollow of a catalog playlist.
 */
package com.amazon.mp3.detailpages.playlist

import android.view.ContextMenu

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.detailpages.playlist.actions.DeleteUserPlaylistAction
import com.amazon.mp3.detailpages.playlist.actions.PlaylistUnfollowAction
import com.amazon.mp3.fragment.contextmenu.AbstractPlaylistContextMenuListener
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp4.R

internal class PlaylistDetailContextMenuListener(
    private val contextActivity: FragmentActivity,
    private val fragment: PlaylistDetailFragment
) : AbstractPlaylistContextMenuListener(contextActivity) {

    override fun getContextMenuPageType(): ContextMenuPageType {
        return ContextMenuPageType.DETAIL
    }

    public override fun onRenameCompleted(title: String, playlist: Playlist) {
        fragment.pageHeaderModel?.updateHeadlineTitle(title)
    }

    /**
     * Device delete is always dropped, and the plain delete item survives only for a catalog
     * playlist whose fragment supports deletion; for example, a local non-catalog playlist loses
     * both the plain and the context delete items.
     */
    public override fun removeDeletePlaylistMenuItem(menu: ContextMenu?) {
        menu?.removeItem(R.id.MenuPlaylistContextDeleteDevice)
        if (!fragment.shouldSupportDeletePlaylist()) {
            menu?.removeItem(R.id.MenuPlaylistDelete)
        }
        if (!fragment.isCatalog) {
            menu?.removeItem(R.id.MenuPlaylistDelete)
            if (fragment.isSourceLocal()) {
                menu?.removeItem(R.id.MenuPlaylistContextDelete)
            }
        }
    }

    public override fun removeDownloadPlaylistMenuItem(menu: ContextMenu?) {
        menu?.removeItem(R.id.MenuPlaylistContextDownload)
    }
    /**
     * A user playlist is deleted with a back-stack pop as the callback, which leaves this page,
     * while a catalog playlist is unfollowed using a cloud match of the page's URI; any other item
     * type is ignored.
     */
    override fun deleteContent(position: Int, item: AbstractItem) {
        if (item is Playlist) {
            (DeleteUserPlaylistAction(contextActivity, item.contentUri, item.name))
                .perform { fragment.activity?.supportFragmentManager?.popBackStack() }
        } else if (item is CatalogPlaylist) {
            PlaylistUnfollowAction(
                contextActivity,
                item.asin,
                item.luid,
            CirrusMediaSource.matchCloud(fragment.getContentUri())
            ).unfollowPlaylist(fragment.playlistUnfollowActionCallback)
        }
    }
}
