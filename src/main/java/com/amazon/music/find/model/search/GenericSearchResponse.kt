/*
 * Holds one search result set: each content category sits in a nullable private list, exposed
 * through a non-null list property, next to a block reference string per category, the executed
 * term, the original query, section ordering, spell corrections and filter metadata. Callers fill
 * the lists through the setters. Readers go through the getters, which turn an unset list into an
 * empty one, so no reader ever sees null. The count properties and isNothingFound read those same
 * getters, so their answers always match what the list properties return. No call order is
 * required.
 */
package com.amazon.music.find.model.search

import com.amazon.music.find.model.filter.FilterMetadata
import com.amazon.music.search.SectionType
import com.amazon.music.search.SpellCorrections

class GenericSearchResponse : SearchResponse {
    override var executedTerm: String? = null
    override var originalQuery: String = ""

    /**
     * Each backing list stays null until its setter runs or, for most of them, until the first
     * read of its getter. The setters take a non-null List, so once a list has been assigned it
     * can never go back to null.
     */
    private var mTracks: List<TrackSearchItem>? = null
    private var mStations: List<StationSearchItem>? = null
    private var mPlaylists: List<PlaylistSearchItem>? = null
    private var mAlbums: List<AlbumSearchItem>? = null
    private var mArtists: List<ArtistSearchItem>? = null
    /**
     * Videos reuse the track item type and video playlists reuse the playlist item type, so the
     * element type alone does not tell them apart from tracks and playlists.
     */
    private var mVideos: List<TrackSearchItem>? = null
    private var mVideoPlaylists: List<PlaylistSearchItem>? = null
    private var mTopHitItems: List<SearchItem>? = null
    private var mPodcastShows: List<PodcastShowSearchItem>? = null
    private var mPodcastEpisodes: List<PodcastEpisodeSearchItem>? = null
    /**
     * Backs the sportsItems property.
     */
    private var mSoccerItems: List<SportsSearchItem>? = null
    private var mCommunityPlaylist: List<PlaylistSearchItem>? = null
    override var sectionOrdering: List<SectionType>? = null
    override var spellCorrections: SpellCorrections? = null
    override var filterMetadata: FilterMetadata? = null

    /**
     * The block references are set apart from the lists; assigning a list does not set its
     * reference, and a reference can be present while its list is empty.
     */
    override var tracksBlockRef: String? = null
    override var stationsBlockRef: String? = null
    override var playlistsBlockRef: String? = null
    override var albumsBlockRef: String? = null
    override var artistsBlockRef: String? = null
    override var videosBlockRef: String? = null
    override var videoPlaylistsBlockRef: String? = null
    override var topHitsBlockRef: String? = null
    override var podcastShowsBlockRef: String? = null
    override var podcastEpisodesBlockRef: String? = null
    override var sportsBlockRef: String? = null
    override var communityPlaylistsBlockRef: String? = null

    override var tracks: List<TrackSearchItem>
        get() {
        // The first read of an unset list stores emptyList in the backing field, so this getter
        // also writes state; from then on the field is non-null and the !! below cannot fail.
        if (mTracks == null) {
            mTracks = emptyList()
        }
        return mTracks!!
    }
        set(value) {
            mTracks = value
        }
    override var stations: List<StationSearchItem>
        get() {
        if (mStations == null) {
            mStations = emptyList()
        }
        return mStations!!
    }
        set(value) {
            mStations = value
        }
    override var playlists: List<PlaylistSearchItem>
        get() {
        if (mPlaylists == null) {
            mPlaylists = emptyList()
        }
        return mPlaylists!!
    }
        set(value) {
            mPlaylists = value
        }
    override var albums: List<AlbumSearchItem>
        get() {
        if (mAlbums == null) {
            mAlbums = emptyList()
        }
        return mAlbums!!
    }
        set(value) {
            mAlbums = value
        }
    override var artists: List<ArtistSearchItem>
        get() {
        if (mArtists == null) {
            mArtists = emptyList()
        }
        return mArtists!!
    }
        set(value) {
            mArtists = value
        }
    override var videos: List<TrackSearchItem>
        get() {
        if (mVideos == null) {
            mVideos = emptyList()
        }
        return mVideos!!
    }
        set(value) {
            mVideos = value
        }
    override var videoPlaylists: List<PlaylistSearchItem>
        get() {
        if (mVideoPlaylists == null) {
            mVideoPlaylists = emptyList()
        }
        return mVideoPlaylists!!
    }
        set(value) {
            mVideoPlaylists = value
        }
    override var topHitItems: List<SearchItem>
        get() {
        if (mTopHitItems == null) {
            mTopHitItems = emptyList()
        }
        return mTopHitItems!!
    }
        set(value) {
            mTopHitItems = value
        }
    override var podcastShows: List<PodcastShowSearchItem>
        get() {
        if (mPodcastShows == null) {
            mPodcastShows = emptyList()
        }
        return mPodcastShows!!
    }
        set(value) {
            mPodcastShows = value
        }
    override var podcastEpisodes: List<PodcastEpisodeSearchItem>
        get() {
        if (mPodcastEpisodes == null) {
            mPodcastEpisodes = emptyList()
        }
        return mPodcastEpisodes!!
    }
        set(value) {
            mPodcastEpisodes = value
        }
    override var sportsItems: List<SportsSearchItem>
        get() {
        if (mSoccerItems == null) {
            mSoccerItems = emptyList()
        }
        return mSoccerItems!!
    }
        set(value) {
            mSoccerItems = value
        }
    override var communityPlaylists: List<PlaylistSearchItem>
        get() {
        // Unlike the other getters, this one does not store the empty list, so mCommunityPlaylist
        // stays null until the setter runs; callers see the same result either way.
        return mCommunityPlaylist ?: emptyList()
    }
        set(value) {
            mCommunityPlaylist = value
        }
    override val isNothingFound: Boolean
        get() {
        // This is true only when all twelve lists are empty, so a fresh instance with nothing set
        // counts as nothing found. Spell corrections, filter metadata and block references are not
        // checked, so a response that carries only a spell correction still returns true. As a
        // side effect, evaluating this stores empty lists in every unset backing field except
        // mCommunityPlaylist.
        return (
            artists.isEmpty()
                    && tracks.isEmpty()
                    && albums.isEmpty()
                    && playlists.isEmpty()
                    && stations.isEmpty()
                    && videos.isEmpty()
                    && videoPlaylists.isEmpty()
                    && podcastShows.isEmpty()
                    && podcastEpisodes.isEmpty()
                    && sportsItems.isEmpty()
                    && topHitItems.isEmpty()
                    && communityPlaylists.isEmpty())
    }
    /**
     * Each count is the size of the list held right now. For example, it returns 3 after tracks is
     * set to three items, and 0 while the list is unset.
     */
    override val numberOfTracksAvailable: Int
        get() {
        return tracks.size
    }
    override val numberOfStationsAvailable: Int
        get() {
        return stations.size
    }
    override val numberOfPlaylistsAvailable: Int
        get() {
        return playlists.size
    }
    override val numberOfAlbumsAvailable: Int
        get() {
        return albums.size
    }
    override val numberOfArtistsAvailable: Int
        get() {
        return artists.size
    }
    override val numberOfVideosAvailable: Int
        get() {
        return videos.size
    }
    override val numberOfVideoPlaylistsAvailable: Int
        get() {
        return videoPlaylists.size
    }
    override val numberOfPodcastShowsAvailable: Int
        get() {
        return podcastShows.size
    }
    override val numberOfPodcastEpisodesAvailable: Int
        get() {
        return podcastEpisodes.size
    }
    override val numberOfCommunityPlaylistsAvailable: Int
        get() {
        return communityPlaylists.size
    }

}
