/*
 * Gives the find module image URIs and cached artwork for search results, using the app's image
 * cache. The two playlist methods build cache URIs from an item-type code and the playlist id,
 * returning null when the id is absent. getCacheImage resolves the artwork type from the search
 * item and asks CacheManager for a drawable on the calling thread.
 */
package com.amazon.mp3.find.dagger

import android.graphics.drawable.Drawable
import android.net.Uri
import com.amazon.mp3.download.ImageCacheUri
import com.amazon.mp3.library.cache.image.CacheManager
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory
import com.amazon.mp3.search.SearchItemUtils
import com.amazon.music.find.model.search.PlaylistSearchItem
import com.amazon.music.find.model.search.SearchItem
import com.amazon.music.find.providers.CacheImageProvider

class FindCacheImageProvider : CacheImageProvider {
    override fun generatePrimePlaylistImageUri(playlist: PlaylistSearchItem): Uri? {
        // A missing id yields no URI, and the id is converted with toLong before it is encoded.
        val id = playlist.id ?: return null
        return ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_THUMBNAIL.intValue(), id.toLong())
    }

    override fun generateUserPlaylistImageUri(playlist: PlaylistSearchItem): Uri? {
        val id = playlist.id ?: return null
        // Same as the prime case except for the item type, which sends user playlists to a
        // different thumbnail kind.
        return ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PLAYLIST_UDO_THUMBNAIL.intValue(), id.toLong())
    }

    override fun getCacheImage(searchItem: SearchItem, artworkSize: Int): Drawable {
        val imageUriHandler = CacheManager.getInstance()
        val artworkType = SearchItemUtils.getArtworkType(searchItem)
        // Any non-positive requested size falls back to the unscaled maximum, so 0 or -1 both ask
        // for CacheManager.MAX_UNSCALED_SIZE.
        val size =
            if (artworkSize > 0) artworkSize else CacheManager.MAX_UNSCALED_SIZE
        val imageUri = searchItem.artworkId.toString()
        // The artwork id is passed as a string along with the fixed "cirrus" source.
        return imageUriHandler.getOnCurrentThread(
            artworkType,
            "cirrus",
            size,
            imageUri,
            true,
            true
        )
    }
}
