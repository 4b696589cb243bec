/*
 * Supplies default track context-menu callbacks. It adds Prime tracks to the library, with or
 * without a download, through `AddAndDownloadTrackTask`. It decides whether a track still needs
 * adding, and it hides menu items. Each interface method forwards to a protected open hook that
 * has a default, so subclasses change behaviour by overriding the hook rather than the interface
 * method. The optional listener is handed to every add task that this class starts.
 */
package com.amazon.mp3.fragment.contextmenu

import android.content.Context
import android.net.Uri
import android.view.ContextMenu
import android.view.Menu

import androidx.core.content.ContextCompat

import com.amazon.mp3.activity.NetworkErrorDialogActivity
import com.amazon.mp3.library.fragment.AddAndDownloadTrackTask
import com.amazon.mp3.library.fragment.OnItemFinishedAddingListener
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp4.R

abstract class AbstractTrackContextMenuListener(private val context: Context,
                                                private val listener: OnItemFinishedAddingListener?) : TrackContextMenuProvider.TrackContextMenuProviderListener {
    /**
     * `showToast` and `download` are passed to the task in the order `download`, `showToast`, so
     * check argument positions when editing. The `context` parameter shadows the field of the same
     * name.
     */
    private fun addToLibrary(context: Context, asin: String, luid: String?, showToast: Boolean, download: Boolean) {
        AddAndDownloadTrackTask(context, asin, luid, download, showToast, listener).execute()
    }

    override fun addAndDownloadPrimeTrack(position: Int, uri: Uri?, item: AbstractItem?) {
        // Connectivity is checked first: with no connection the network error dialog is started
        // and nothing is added, whatever the item is.
        if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
            ContextCompat.startActivity(context, NetworkErrorDialogActivity.getStartIntent(context), null)
            return
        }
        (item as? MusicTrack)?.let {
            addToLibrary(context, it.asin, it.luid, true, true)
        }
    }

    override fun addPrimeTrack(asin: String?, luid: String?) {
        // A null `asin` does nothing. This path adds without downloading, still shows a toast, and
        // makes no connectivity check.
        asin?.let { addToLibrary(context, it, luid, true, false) }
    }

    override fun isNotAddedPrime(position: Int, item: AbstractItem?): Boolean {
        // True only for a `MusicTrack` whose catalog status `isHawkfire` and that is not yet in
        // the library. Null or non-track items give false.
        return (item as? MusicTrack)?.let {
            it.contentCatalogStatus.isHawkfire &&
                    !it.ownershipStatus.isInLibrary
        } ?: false
    }

    override fun onAddContentComplete(uri: Uri) {}
    override fun onRemoveContentComplete(trackUri: Uri) {}
    override fun onRemoveContentConfirm() {}
    override fun removeFromPlayQueueMenuItem(menu: ContextMenu?) {
        // A null menu is skipped. Otherwise the default hook removes the play-queue removal entry,
        // so subclasses that support queue removal override the hook to keep it.
        menu?.let { removeItemRemoveFromPlayQueue(it) }
    }

    protected open fun removeItemRemoveFromPlayQueue(menu: Menu) =
            menu.removeItem(R.id.MenuTrackRemoveFromPlayQueue)


    /**
     * This is a no-op by default. `removeTrackFromPlayQueue` forwards here, so a subclass that
     * keeps the menu entry should override this as well.
     */
    protected open fun removeFromPlayQueue(trackPos: Int, isShuffled: Boolean) {}

    override fun removeFromPlaylistMenuItem(menu: ContextMenu?) {
        // Same pattern as the play-queue entry: by default the delete-from-playlist entry is
        // removed unless the hook is overridden.
        menu?.let { removeItemRemoveFromPlaylist(menu) }
    }


    protected open fun removeItemRemoveFromPlaylist(menu: ContextMenu) =
            menu.removeItem(R.id.MenuTrackContextDeleteFromPlaylist)

    override fun removeTrackFromPlayQueue(trackPos: Int, isShuffled: Boolean) {
        removeFromPlayQueue(trackPos, isShuffled)
    }

    override fun removeTrackFromPlaylist(trackUri: Uri?) {
        // Null URIs are dropped before they reach the `removeFromPlaylist` hook.
        trackUri?.let { removeFromPlaylist(it) }
    }

    protected open fun removeFromPlaylist(trackUri: Uri) {}
    /**
     * Each `shouldRemove*` query delegates to a hook. All of them default to false, which keeps
     * the item, except the video play hook.
     */
    override fun shouldRemoveAddToPlaylist(): Boolean {
        return shouldRemoveAddToPlaylistButton()
    }

    protected open fun shouldRemoveAddToPlaylistButton(): Boolean = false

    override fun shouldRemoveAlbumDetailItem(): Boolean {
        return shouldRemoveShowAlbumDetail()
    }

    protected open fun shouldRemoveShowAlbumDetail(): Boolean = false
    override fun shouldRemoveTrackDownloadItem(): Boolean {
        return shouldRemoveTrackDownload()
    }

    protected open fun shouldRemoveTrackDownload(): Boolean = false
    override fun shouldRemoveVideoPlayItem(isVideoTrack: Boolean): Boolean {
        return shouldRemoveVideoPlay(isVideoTrack)
    }

    /**
     * Defaulting to true removes the video play item even when `isVideoTrack` is true.
     */
    protected open fun shouldRemoveVideoPlay(isVideoTrack: Boolean): Boolean = true

}
