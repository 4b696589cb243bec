/*
 * Builds a share provider for an album, a track or a catalog playlist from the item's ASIN and
 * display fields plus the music domain, then starts sharing. Each function returns true once
 * sharing has started, and false without doing anything when the context or the item is null.
 */
package com.amazon.mp3.navigation.deeplink

import android.content.Context

import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.music.share.AlbumShareProvider
import com.amazon.music.share.PlaylistShareProvider
import com.amazon.music.share.TrackShareProvider

/** Utilities to start share actions for deep links. */
object ShareDeeplinkActionUtil {
    /** The music domain passed to the share providers. */
    private val domainName: String by lazy {
        // Read from EndpointsProvider on first use only, then reused for every later share.
        EndpointsProvider.get().musicDomain
    }

    fun shareAlbumItem(context: Context?, libraryItem: Album?): Boolean {
        if (context != null && libraryItem != null) {
            AlbumShareProvider(context, domainName, libraryItem.asin, libraryItem.title, libraryItem.artistName).startShare()
            return true
        }
        return false
    }

    fun shareTrackItem(context: Context?, libraryItem: MusicTrack?): Boolean {
        if (context != null && libraryItem != null) {
            // A track share also needs its album's ASIN, alongside the track's own ASIN.
            TrackShareProvider(context, domainName, libraryItem.albumAsin, libraryItem.asin, libraryItem.title, libraryItem.artistName).startShare()
            return true
        }
        return false
    }

    fun sharePlaylistItem(context: Context?, libraryItem: CatalogPlaylist?): Boolean {
        if (context != null && libraryItem != null) {
            // A playlist share carries no artist name, only the ASIN and title.
            PlaylistShareProvider(context, domainName, libraryItem.asin, libraryItem.title).startShare()
            return true
        }
        return false
    }
}
