/*
 * Maps media items to content URIs used to start playback, and converts playback SDK statuses into
 * integer play states. Most lookups delegate to MediaProvider or QuerySongByAsin under the
 * "cirrus" source. They fall back to the shared DEFAULT_URI when a lookup yields null, while
 * several getters return DEFAULT_URI outright. The object holds no mutable state, so its methods
 * can be called in any order.
 */
package com.amazon.mp3.playback.state

import android.content.Context
import android.net.Uri
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.external.api.uri.QuerySongByAsin
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.util.IdGenerator
import com.amazon.music.media.auto.util.ContentPlaybackUtil
import com.amazon.music.media.playback.PlayStatus

/**
 * Util class for retrieving ContentUris for different media items
 * As well as testing the state of media items queued on Prime Music Playback SDK
 */
object ContentPlaybackUtils : ContentPlaybackUtil {
    /**
     * One parsed instance reused by every fallback path below, so all of them return the same
     * object.
     */
    val DEFAULT_URI: Uri = Uri.parse("")

    /**
     * Appends tracks to uri if it is album, playlist or artist
     */
    fun appendTracksIfNeeded(uri: Uri?): Uri? {
        // A null uri, or a uri without a path, is returned unchanged. Example: path /albums/7
        // contains "album" and no "tracks", so it becomes /albums/7/tracks. The path
        // /albums/7/tracks is left as is, as is artist/B1 from getArtistUri(asin), since only the
        // plural "artists" matches.
        val path = uri?.path ?: return uri
        return if ((path.contains("album", ignoreCase = true)
                || path.contains("playlist", ignoreCase = true)
                || path.contains("artists", ignoreCase = true)) && !path.contains("tracks", ignoreCase = true)
        ) {
            uri.buildUpon()
                .appendEncodedPath("tracks")
                .build()
        } else {
            uri
        }
    }

    /**
     * Removes tracks from uri
     */
    fun removeTracksFromUriIfNeeded(inputUri: Uri?): Uri? {
        // Null input yields null; if the provider returns null for a non-null uri, the original
        // uri is returned instead.
        return inputUri?.let { MediaProvider.Tracks.getNonTrackCollectionUri(it) } ?: inputUri
    }

    /**
     * Buffering, loading, preparing, seeking and both paused statuses map to 1, rendering maps to
     * 2, and every other status maps to 0. LibraryEqualizerStateManager compares these values and
     * pushes them to content models.
     */
    fun convertToPlayState(playStatus: PlayStatus): Int = when (playStatus) {
        PlayStatus.BUFFERING, PlayStatus.LOADING, PlayStatus.PREPARING, PlayStatus.SEEKING, PlayStatus.SYSTEM_PAUSED, PlayStatus.USER_PAUSED -> 1
        PlayStatus.RENDERING -> 2
        else -> 0
    }

    /**
     * Returns the uri that song will be set to play upon selection. APIs within this class create
     * uris that are in context for their corresponding media items
     */
    override fun getAlbumUri(artistName: String?, title: String?, asin: String): Uri {
        // artistName is only checked for null and does not feed the id; the album id is derived
        // from the asin and title alone.
        return if (artistName != null && title != null) {
            MediaProvider.Albums.Tracks.getContentUri("cirrus",
                IdGenerator.generateAlbumId(asin,
                    title
                )
            )
        }
        else DEFAULT_URI
    }

    override fun getArtistUri(): Uri {
        return DEFAULT_URI
    }

    override fun getArtistUri(asin: String): Uri {
        return Uri.parse("artist/$asin")
    }

    override fun getGenreUri(): Uri {
        return DEFAULT_URI
    }

    override fun getUserPlaylistUri(): Uri {
        return DEFAULT_URI
    }

    fun getUserPlaylistLocalUriWithoutTrack(context: Context?, playlistId: String): Uri? {
        return context?.let {
            MediaProvider.UdoPlaylists.getContentUriFromLuid(it, "cirrus", playlistId)
        }
    }

    override fun getPlaylistUri(playlistId: String): Uri {
        return MediaProvider.PrimePlaylists.getContentUri("cirrus", playlistId) ?: DEFAULT_URI
    }

    override fun getStationUri(stationId: String): Uri {
        return MediaProvider.Station.getContentUri(stationId) ?: DEFAULT_URI
    }

    override fun getStationUriWithSeed(seedId: String): Uri {
        return MediaProvider.Station.getContentUriWithSeeds(seedId) ?: DEFAULT_URI
    }

    override fun getTrackUri(asin: String): Uri {
        // A new QuerySongByAsin is built on the application context for each call; a null lookup
        // result falls back to DEFAULT_URI.
        return QuerySongByAsin(
            AmazonApplication.getContext()
        ).findCollectionUriByAsin(asin) ?: DEFAULT_URI
    }

    /**
     * Returns the query's map as is, with no DEFAULT_URI fallback applied.
     */
    fun getTrackUris(asins: List<String>): HashMap<String, Uri> {
        return QuerySongByAsin(
            AmazonApplication.getContext()
        ).findCollectionUrisByAsin(asins)
    }

    fun getBarkerUri(): Uri {
        return DEFAULT_URI
    }

    fun getButtonUri(): Uri {
        return DEFAULT_URI
    }

    fun getLivestreamUri(): Uri {
        return DEFAULT_URI
    }

    override fun getPodcastEpisodeUri(): Uri {
        return DEFAULT_URI
    }

    override fun getPodcastShowUri(): Uri {
        return DEFAULT_URI
    }

    /**
     * Applies the same album, playlist and artists rule as appendTracksIfNeeded, adding a tracks
     * segment only when none is present.
     */
    fun appendTracksToUriForDownloads(uri: Uri?): Uri? {
        val path = uri?.path ?: return uri
        return if ((path.contains("album", ignoreCase = true)
                || path.contains("playlist", ignoreCase = true)
                || path.contains("artists", ignoreCase = true))
            && !path.contains("tracks", ignoreCase = true)
        ) {
            uri.buildUpon()
                .appendEncodedPath("tracks")
                .build()
        } else {
            uri
        }
    }
}
