package com.amazon.mp3.util.extensions

import com.amazon.mp3.casting.CastingTrack
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.AllTracks
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.playlist.EntityPlaylist
import com.amazon.mp3.playlist.SharedUserPlaylist
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum
import com.amazon.mp3.prime.browse.metadata.PrimeArtist
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.prime.station.StationTrack
import com.amazon.mp3.util.Log
import com.amazon.mp3.voice.AlexaTrack
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata

/**
 * Get the best name for the [EntityItem].
 * One type of [EntityItem] may have different field to present their title/name.
 */
fun EntityItem.displayName(): String {
    // Branch order matters only if a class matches several types; the first match wins.
    return when (this) {
        // Model Track fields
        is MusicTrack -> title
        is StationTrack -> title
        is CastingTrack -> title
        is AlexaTrack -> title
        // Model Album.
        is AllTracks -> title
        is Album -> title
        // Model Artist.
        is Artist -> name
        // Model Playlist.
        is Playlist -> name
        is CatalogPlaylist -> title
        is EntityPlaylist -> title
        is SharedUserPlaylist -> title

        // Platform Track fields
        is TrackMetadata ->  title
        is PlaylistMetadata -> title
        is AlbumMetadata -> title
        is UserPlaylistMetadata -> title
        // Prime types
        // Prime track title
        is PrimeTrack -> title
        // Prime album title
        is PrimeAlbum -> title
        // Prime playlist title
        is PrimePlaylist -> title
        // Prime artist name
        is PrimeArtist -> title

        else -> {
            // Unknown types fall back to an empty name, so callers always get a non-null string.
            Log.warning(TAG, "Can't find the name of the item $this")
            ""
        }
    } ?: ""
}

/**
 * Private to this file, so it does not clash with other top-level TAG constants in the package.
 */
private const val TAG = "EntityItem"
