package com.amazon.music.find.providers

import com.amazon.music.find.model.search.AlbumSearchItem
import com.amazon.music.find.model.search.ArtistSearchItem
import com.amazon.music.find.model.search.PlaylistSearchItem
import com.amazon.music.find.model.search.PodcastEpisodeSearchItem
import com.amazon.music.find.model.search.PodcastShowSearchItem
import com.amazon.music.find.model.search.SportsSearchItem
import com.amazon.music.find.model.search.StationSearchItem
import com.amazon.music.find.model.search.TrackSearchItem

/**
 * Each factory method returns a new, empty item for the caller to fill.
 */
interface SearchEntityFactory {
    /**
     * Returns a [ArtistSearchItem]
     */
    fun createArtistSearchItem(): ArtistSearchItem

    /**
     * Returns a [AlbumSearchItem]
     */
    fun createAlbumSearchItem(): AlbumSearchItem

    /**
     * Returns a [PlaylistSearchItem]
     */
    fun createPlaylistSearchItem(): PlaylistSearchItem

    /**
     * Returns a [PlaylistSearchItem]
     */
    fun createVideoPlaylistSearchItem(): PlaylistSearchItem

    /**
     * Returns a [TrackSearchItem]
     */
    fun createTrackSearchItem(): TrackSearchItem

    /**
     * Returns a [TrackSearchItem]
     */
    fun createVideoSearchItem(): TrackSearchItem

    /**
     * Returns a [PodcastShowSearchItem]
     */
    fun createPodcastShowSearchItem(): PodcastShowSearchItem

    /**
     * Returns a [PodcastEpisodeSearchItem]
     */
    fun createPodcastEpisodeSearchItem(): PodcastEpisodeSearchItem

    /**
     * Returns a [StationSearchItem]
     */
    fun createStationSearchItem(): StationSearchItem

    /**
     * Returns a [SportsSearchItem]
     */
    fun createSoccerSearchItem(): SportsSearchItem
}
