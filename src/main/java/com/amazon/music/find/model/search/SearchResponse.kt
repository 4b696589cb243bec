package com.amazon.music.find.model.search

import com.amazon.music.find.model.filter.FilterMetadata
import com.amazon.music.search.SectionType
import com.amazon.music.search.SpellCorrections

/**
 * SearchResponse represents the data model returned as result of performing a search
 */
interface SearchResponse {
  /**
   * Checks whether any search item is found
   * @return true if no search item is found, false otherwise
   */
  val isNothingFound: Boolean
  /**
   * Gets Original query used in Search
   * @return original query token used for search
   */
  val originalQuery: String
  /**
   * Gets Executed query for search
   * @return executed query for search
   */
  val executedTerm: String?
  /**
   * Gets SpellCorrections model for search
   * @return SpellCorrections model for current search
   */
  val spellCorrections: SpellCorrections?
  /**
   * Gets the ordering of sections for a particular search
   * @return List of SectionType instances denoting the ordering of item sections for a search
   */
  val sectionOrdering: List<SectionType>?
  /**
   * Gets FilterMetadata model for search
   * @return FilterMetadata model for current search
   */
  val filterMetadata: FilterMetadata?

  /**
   * Gets item blockRef for top hits section
   * @return blockRef for top hits section
   */
  val topHitsBlockRef: String?
  /**
   * Gets list of Top hits items for a search
   * @return List of top hits items
   */
  val topHitItems: List<SearchItem>

  /**
   * Gets a list of video items
   * @return list of video SearchTrack items
   */
  val videos: List<TrackSearchItem>

  /**
   * Gets number of video items expected
   * @return number of videos
   */
  val numberOfVideosAvailable: Int
  /**
   * Reference to the videos block, kept beside the count and list for that section; null when none
   * is given.
   */
  val videosBlockRef: String?

  /**
   * Gets a list of track items
   * @return list of SearchTrack items
   */
  val tracks: List<TrackSearchItem>

  /**
   * Gets number of track items expected
   * @return number of tracks
   */
  val numberOfTracksAvailable: Int
  /**
   * Reference to the tracks block; paired with the track list and count above.
   */
  val tracksBlockRef: String?

  /**
   * Gets a list of album items
   * @return list of SearchAlbum items
   */
  val albums: List<AlbumSearchItem>

  /**
   * Gets number of album items expected
   * @return number of albums
   */
  val numberOfAlbumsAvailable: Int
  /**
   * Reference to the albums block; paired with the album list and count above.
   */
  val albumsBlockRef: String?

  /**
   * Gets a list of artist items
   * @return list of SearchArtist items
   */
  val artists: List<ArtistSearchItem>

  /**
   * Gets number of artist items expected
   * @return number of artists
   */
  val numberOfArtistsAvailable: Int
  /**
   * Reference to the artists block; paired with the artist list and count above.
   */
  val artistsBlockRef: String?

  /**
   * Gets a list of playlist items
   * @return list of SearchPlaylist items
   */
  val playlists: List<PlaylistSearchItem>

  /**
   * Gets number of playlist items expected
   * @return number of playlists
   */
  val numberOfPlaylistsAvailable: Int

  /**
   * Gets a list of community playlist items
   * @return list of SearchPlaylist items
   */
  val communityPlaylists: List<PlaylistSearchItem>

  /**
   * Gets number of community playlist items expected
   * @return number of community playlists
   */
  val numberOfCommunityPlaylistsAvailable: Int

  /**
   * Gets item blockRef for playlists section
   * @return blockRef for playlists section
   */
  val playlistsBlockRef: String?
  val communityPlaylistsBlockRef: String?

  /**
   * Gets a list of video playlist items
   * @return list of SearchVideoPlaylist items
   */
  val videoPlaylists: List<PlaylistSearchItem>

  /**
   * Gets number of video playlist items expected
   * @return number of video playlists
   */
  val numberOfVideoPlaylistsAvailable: Int

  /**
   * Gets item blockRef for video playlists section
   * @return blockRef for video playlists section
   */
  val videoPlaylistsBlockRef: String?

  /**
   * Gets a list of station items
   * @return list of SearchStation items
   */
  val stations: List<StationSearchItem>

  /**
   * Gets number of station items expected
   * @return number of stations
   */
  val numberOfStationsAvailable: Int
  /**
   * Reference to the stations block; paired with the station list and count above.
   */
  val stationsBlockRef: String?

  /**
   * Gets a list of PodcastShow items
   * @return list of SearchPodcastShow items
   */
  val podcastShows: List<PodcastShowSearchItem>

  /**
   * Gets number of PodcastShow items expected
   * @return number of PodcastShows
   */
  val numberOfPodcastShowsAvailable: Int
  /**
   * Reference to the podcast shows block; paired with the show list and count above.
   */
  val podcastShowsBlockRef: String?

  /**
   * Gets a list of PodcastEpisode items
   * @return list of SearchPodcastEpisode items
   */
  val podcastEpisodes: List<PodcastEpisodeSearchItem>

  /**
   * Gets number of PodcastEpisode items expected
   * @return number of PodcastEpisodes
   */
  val numberOfPodcastEpisodesAvailable: Int
  /**
   * Reference to the podcast episodes block; paired with the episode list and count above.
   */
  val podcastEpisodesBlockRef: String?

  /**
   * Gets a list of sports items
   * @return list of SearchSports items
   */
  val sportsItems: List<SportsSearchItem>
  val sportsBlockRef: String?
}
