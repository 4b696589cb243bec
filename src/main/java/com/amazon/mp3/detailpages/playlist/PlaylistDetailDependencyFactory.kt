/*
 * Picks playlist detail settings in order: catalog first, then a smart playlist content URI gives
 * the auto variant, otherwise the user variant.
 */
package com.amazon.mp3.detailpages.playlist

import android.net.Uri

import com.amazon.mp3.library.provider.MediaProvider

object PlaylistDetailDependencyFactory {
    @JvmStatic
    fun buildDependencies(
        isCatalog: Boolean,
        contentUri: Uri?
    ): PlaylistDetailDependencies = when {
        isCatalog -> CatalogPlaylistDetailDependencies()
        MediaProvider.SmartPlaylists.isSmartPlaylist(contentUri) -> AutoPlaylistDetailDependencies()
        else -> UserPlaylistDetailDependencies()
    }
}
