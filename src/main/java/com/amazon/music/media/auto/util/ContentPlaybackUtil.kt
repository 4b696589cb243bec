package com.amazon.music.media.auto.util

import android.net.Uri

/**
 * Builds the Uris used to play or open tracks, albums, artists, playlists, stations, genres and
 * podcasts. Methods without parameters return a Uri that names a kind of content rather than one
 * item; getArtistUri has both forms.
 */
interface ContentPlaybackUtil {
    /**
     * Returns the Uri for a track.
     *
     * @param asin the asin of the track.
     */
    fun getTrackUri(asin: String): Uri

    /**
     * Returns the Uri for an album.
     *
     * @param artistName the name of the album's artist.
     * @param title the title of the album.
     * @param asin the asin of the album.
     */
    fun getAlbumUri(
        artistName: String?,
        title: String?,
        asin: String
    ): Uri

    /**
     * Returns the Uri for artist view page.
     *
     * @param asin the asin for the artist.
     */
    fun getArtistUri(asin: String): Uri

    /**
     * Returns the Uri for a user playlist.
     */
    fun getUserPlaylistUri(): Uri

    /**
     * Returns the Uri for a playlist.
     *
     * @param playlistId the id of a playlist.
     */
    fun getPlaylistUri(playlistId: String): Uri

    /**
     * Returns the Uri for a genre.
     */
    fun getGenreUri(): Uri

    /**
     * Returns the Uri for an artist.
     */
    fun getArtistUri(): Uri

    /**
     * Returns the Uri for playing a station.
     */
    fun getStationUri(stationId: String): Uri

    /**
     * Returns the Uri for playing a station with seed.
     */
    fun getStationUriWithSeed(seedId: String): Uri

    /**
     * Returns the Uri for a podcast show.
     */
    fun getPodcastShowUri(): Uri

    /**
     * Returns the Uri for a podcast episode.
     */
    fun getPodcastEpisodeUri(): Uri
}
