/*
 * Shares a playlist only after a connectivity check passes. A provider is built against the
 * current music domain. A catalog playlist is described by its ASIN and title, while a user
 * playlist is described by its luid, name and version, together with a playlist library and an
 * action handler. Starting the share is left to the provider.
 */
package com.amazon.mp3.detailpages.playlist.actions

import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.playlist.api.PlaylistFactory
import com.amazon.mp3.sharing.ShareProviderActionHandler
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.music.share.PlaylistShareProvider
import com.amazon.music.share.ShareProvider
import com.amazon.music.share.UserPlaylistShareProvider

class PlaylistShareAction(
    private val activity: FragmentActivity,
    private val playlistUri: Uri,
    private val isCatalog: Boolean
) {

    /**
     * Returns null whenever the connectivity check returns false, and in that case nothing is
     * shared.
     */
    private fun buildPlaylistShareProvider(): ShareProvider? {
        if (ConnectivityUtil.checkConnectivityAndShowDialog(activity)) {
            val musicDomain = EndpointsProvider.get().musicDomain
            val libraryItemFactory = AmazonApplication.getLibraryItemFactory()

            // isCatalog is fixed at construction and alone decides which provider type is built,
            // so it must match the kind of playlist the URI points to.
            return if (isCatalog) {
                val catalogPlaylist: CatalogPlaylist = libraryItemFactory.getCatalogPlaylist(playlistUri)
                PlaylistShareProvider(
                    activity,
                    musicDomain,
                    catalogPlaylist.asin,
                    catalogPlaylist.title
                )
            } else {
                val playlist: Playlist = libraryItemFactory.getPlaylist(playlistUri)
                UserPlaylistShareProvider(
                    activity,
                    musicDomain,
                    playlist.luid,
                    playlist.name,
                    playlist.version,
                    PlaylistFactory.createPlaylistLibrary(activity),
                    ShareProviderActionHandler.newInstance()
                )
            }
        }
        return null
    }

    fun sharePlaylist() {
        // The safe call turns a failed connectivity check into a silent no-op.
        buildPlaylistShareProvider()?.startShare()
    }
}
