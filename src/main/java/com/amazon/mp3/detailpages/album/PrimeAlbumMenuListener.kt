/*
 * Context menu listener for a prime album on the detail page. It strips the download entries from
 * the menu, reports the DETAIL page type, and ignores the status, playlist, add and playback
 * callbacks.
 */
package com.amazon.mp3.detailpages.album

import android.view.ContextMenu
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType
import com.amazon.mp3.fragment.contextmenu.PrimeAlbumContextMenuProvider
import com.amazon.mp3.library.provider.StateProvider
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum
import com.amazon.mp4.R

internal open class PrimeAlbumMenuListener: PrimeAlbumContextMenuProvider.PrimeAlbumContextMenuProviderListener() {

    override fun removeDownloadAlbumMenuItem(menu: ContextMenu) {
        // The downloading, downloaded and download entries are all removed, so none of them shows,
        // whatever the album's download state is.
        menu.apply {
            removeItem(R.id.MenuAlbumContextDownloading)
            removeItem(R.id.MenuAlbumContextDownloaded)
            removeItem(R.id.MenuAlbumContextDownload)
        }
    }

    override fun getContextMenuPageType(): ContextMenuPageType = ContextMenuPageType.DETAIL

    override fun getAlbumStateProvider(): StateProvider<PrimeAlbum> {
        TODO("Not yet implemented")
    }

    override fun updateAlbumStatus(primeAlbum: PrimeAlbum?) {
        // no op
    }

    override fun updateAlbumStatusForPlaylist(primeAlbum: PrimeAlbum?) {
        // no op
    }

    override fun addAlbumForPlaylist(primeAlbum: PrimeAlbum?) {
        // no op
    }

    override fun startAlbumPlayback(primeAlbum: PrimeAlbum?) {
        // no op
    }
}
