/*
 * Supplies default handling for playlist context-menu callbacks, deleting an item by its concrete
 * type: a user `Playlist` is deleted with `DeleteUserPlaylistAction`, and a `CatalogPlaylist` is
 * unfollowed with `PlaylistUnfollowAction`. Subclasses inherit this and override the remaining
 * hooks. The menu-removal and rename hooks do nothing here.
 */
package com.amazon.mp3.fragment.contextmenu

import android.view.ContextMenu

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.detailpages.playlist.actions.DeleteUserPlaylistAction
import com.amazon.mp3.detailpages.playlist.actions.PlaylistUnfollowAction
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.playlist.CatalogPlaylist

abstract class AbstractPlaylistContextMenuListener(private val activity: FragmentActivity) : PlaylistContextMenuProvider.PlaylistContextMenuProviderListener {
    override fun canStartNewTask(): Boolean {
        return true
    }

    /**
     * The interface overload passes no completion block, so callers that must refresh after
     * deletion need the three-argument overload.
     */
    override fun deleteContent(position: Int, item: AbstractItem) {
        deleteContent(position, item, null)
    }

    /**
     * Items that are neither `Playlist` nor `CatalogPlaylist` are ignored, and the completion
     * block never runs for them.
     */
    fun deleteContent(position: Int, item: AbstractItem, completionBlock: (() -> Unit)?) {
        if (item is Playlist) {
            DeleteUserPlaylistAction(activity, item.contentUri, item.name).perform(completionBlock)
        } else if (item is CatalogPlaylist) {
            PlaylistUnfollowAction(
                    activity,
                    item.asin,
                    item.luid,
                    CirrusMediaSource.matchCloud(item.contentUri)
            ).unfollowPlaylist { isRemoved ->
                if (isRemoved) {
                    // The block runs only when the unfollow reports removal, so a failed unfollow
                    // leaves the caller without any callback.
                    completionBlock?.invoke()
                }
            }
        }
    }

    override fun removeDeletePlaylistMenuItem(menu: ContextMenu?) {}
    override fun onRenameCompleted(title: String, playlist: Playlist) {}
}
