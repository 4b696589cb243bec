/*
 * Supplies the find module with empty instances of the app's concrete models for each kind of
 * search result. Every call returns a new object, so callers can fill it without sharing state.
 * Some kinds share a model: both playlist methods create PrimePlaylist, and both the track and
 * video methods create PrimeTrack. Podcast, sports and station results use the app's search model
 * classes instead of the prime browse metadata ones.
 */
package com.amazon.mp3.find.dagger

import com.amazon.mp3.prime.browse.metadata.PrimeAlbum
import com.amazon.mp3.prime.browse.metadata.PrimeArtist
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.search.model.PodcastEpisode
import com.amazon.mp3.search.model.PodcastShow
import com.amazon.mp3.search.model.SearchSoccer
import com.amazon.mp3.search.model.Station
import com.amazon.music.find.model.search.AlbumSearchItem
import com.amazon.music.find.model.search.ArtistSearchItem
import com.amazon.music.find.model.search.PlaylistSearchItem
import com.amazon.music.find.model.search.PodcastEpisodeSearchItem
import com.amazon.music.find.model.search.PodcastShowSearchItem
import com.amazon.music.find.model.search.SportsSearchItem
import com.amazon.music.find.model.search.StationSearchItem
import com.amazon.music.find.model.search.TrackSearchItem
import com.amazon.music.find.providers.SearchEntityFactory

class SearchEntityFactoryDefault: SearchEntityFactory {
    override fun createAlbumSearchItem(): AlbumSearchItem = PrimeAlbum()
    override fun createArtistSearchItem(): ArtistSearchItem = PrimeArtist()
    override fun createPlaylistSearchItem(): PlaylistSearchItem = PrimePlaylist()
    override fun createPodcastEpisodeSearchItem(): PodcastEpisodeSearchItem = PodcastEpisode()
    override fun createPodcastShowSearchItem(): PodcastShowSearchItem = PodcastShow()
    /**
     * The soccer factory satisfies the SportsSearchItem type with SearchSoccer.
     */
    override fun createSoccerSearchItem(): SportsSearchItem = SearchSoccer()
    override fun createStationSearchItem(): StationSearchItem = Station()
    override fun createTrackSearchItem(): TrackSearchItem = PrimeTrack()
    /**
     * Video playlists reuse PrimePlaylist, so they cannot be told apart from audio playlists by
     * their class alone.
     */
    override fun createVideoPlaylistSearchItem(): PlaylistSearchItem = PrimePlaylist()
    /**
     * Videos are built as PrimeTrack as well, sharing the track model.
     */
    override fun createVideoSearchItem(): TrackSearchItem = PrimeTrack()
}
