package com.amazon.music.find.model.search

import com.amazon.music.find.model.filter.FilterMetadata
import com.amazon.music.search.SectionType
import com.amazon.music.search.SpellCorrections

/**
 * Mutable holder for one search result, filled through setters and read through the SearchResponse
 * getters. Every list getter returns a non-null list, so callers never need a null check for a
 * section that was never set.
 */
class GenericSearchResponse : SearchResponse {
    private var executedTerm: String? = null
    private var originalQuery: String = ""

    private var mTracks: List<TrackSearchItem>? = null
    private var mStations: List<StationSearchItem>? = null
    private var mPlaylists: List<PlaylistSearchItem>? = null
    private var mAlbums: List<AlbumSearchItem>? = null
    private var mArtists: List<ArtistSearchItem>? = null
    private var mVideos: List<TrackSearchItem>? = null
    private var mVideoPlaylists: List<PlaylistSearchItem>? = null
    private var mTopHitItems: List<SearchItem>? = null
    private var mPodcastShows: List<PodcastShowSearchItem>? = null
    private var mPodcastEpisodes: List<PodcastEpisodeSearchItem>? = null
    private var mSoccerItems: List<SportsSearchItem>? = null
    private var mCommunityPlaylist: List<PlaylistSearchItem>? = null
    private var sectionOrdering: List<SectionType>? = null
    private var spellCorrections: SpellCorrections? = null
    private var filterMetadata: FilterMetadata? = null

    private var tracksBlockRef: String? = null
    private var stationsBlockRef: String? = null
    private var playlistsBlockRef: String? = null
    private var albumsBlockRef: String? = null
    private var artistsBlockRef: String? = null
    private var videosBlockRef: String? = null
    private var videoPlaylistsBlockRef: String? = null
    private var topHitsBlockRef: String? = null
    private var podcastShowsBlockRef: String? = null
    private var podcastEpisodesBlockRef: String? = null
    private var sportsBlockRef: String? = null
    private var communityPlaylistsBlockRef: String? = null

    override fun getOriginalQuery(): String {
        return originalQuery
    }
    override fun getExecutedTerm(): String? {
        return executedTerm
    }
    override fun getTracks(): List<TrackSearchItem> {
        // Null means the section was never set; it is replaced with an empty list on first read,
        // so later reads return the same empty instance.
        if (mTracks == null) {
            mTracks = emptyList()
        }
        return mTracks!!
    }
    override fun getStations(): List<StationSearchItem> {
        if (mStations == null) {
            mStations = emptyList()
        }
        return mStations!!
    }
    override fun getPlaylists(): List<PlaylistSearchItem> {
        if (mPlaylists == null) {
            mPlaylists = emptyList()
        }
        return mPlaylists!!
    }
    override fun getAlbums(): List<AlbumSearchItem> {
        if (mAlbums == null) {
            mAlbums = emptyList()
        }
        return mAlbums!!
    }
    override fun getArtists(): List<ArtistSearchItem> {
        if (mArtists == null) {
            mArtists = emptyList()
        }
        return mArtists!!
    }
    override fun getVideos(): List<TrackSearchItem> {
        if (mVideos == null) {
            mVideos = emptyList()
        }
        return mVideos!!
    }
    override fun getVideoPlaylists(): List<PlaylistSearchItem> {
        if (mVideoPlaylists == null) {
            mVideoPlaylists = emptyList()
        }
        return mVideoPlaylists!!
    }
    override fun getTopHitItems(): List<SearchItem> {
        if (mTopHitItems == null) {
            mTopHitItems = emptyList()
        }
        return mTopHitItems!!
    }
    override fun getPodcastShows(): List<PodcastShowSearchItem> {
        if (mPodcastShows == null) {
            mPodcastShows = emptyList()
        }
        return mPodcastShows!!
    }
    override fun getPodcastEpisodes(): List<PodcastEpisodeSearchItem> {
        if (mPodcastEpisodes == null) {
            mPodcastEpisodes = emptyList()
        }
        return mPodcastEpisodes!!
    }
    override fun getSportsItems(): List<SportsSearchItem> {
        // The sports section is stored in mSoccerItems; setSportsItems and getSportsItems both use
        // it, so any sports item type ends up here.
        if (mSoccerItems == null) {
            mSoccerItems = emptyList()
        }
        return mSoccerItems!!
    }
    override fun getCommunityPlaylists(): List<PlaylistSearchItem> {
        // Unlike the other sections, a missing value is not cached here; each read returns
        // emptyList() and mCommunityPlaylist stays null.
        return mCommunityPlaylist ?: emptyList()
    }
    /**
     * Stays null when never set, so callers must tell "no ordering given" apart from an empty
     * ordering.
     */
    override fun getSectionOrdering(): List<SectionType>? {
        return sectionOrdering
    }
    override fun getSpellCorrections(): SpellCorrections? {
        return spellCorrections
    }
    override fun getFilterMetadata(): FilterMetadata? {
        return filterMetadata
    }
    /**
     * Each block ref is kept separately from its list and may be null even when the list has
     * items; nothing here ties the two together.
     */
    override fun getTracksBlockRef(): String? {
        return tracksBlockRef
    }
    override fun getStationsBlockRef(): String? {
        return stationsBlockRef
    }
    override fun getPlaylistsBlockRef(): String? {
        return playlistsBlockRef
    }
    override fun getAlbumsBlockRef(): String? {
        return albumsBlockRef
    }
    override fun getArtistsBlockRef(): String? {
        return artistsBlockRef
    }
    override fun getVideosBlockRef(): String? {
        return videosBlockRef
    }
    override fun getVideoPlaylistsBlockRef(): String? {
        return videoPlaylistsBlockRef
    }
    override fun getTopHitsBlockRef(): String? {
        return topHitsBlockRef
    }
    override fun getPodcastShowsBlockRef(): String? {
        return podcastShowsBlockRef
    }
    override fun getPodcastEpisodesBlockRef(): String? {
        return podcastEpisodesBlockRef
    }
    override fun getSportsBlockRef(): String? {
        return sportsBlockRef
    }
    override fun getCommunityPlaylistsBlockRef(): String? {
        return communityPlaylistsBlockRef
    }
    /**
     * Reads through the getters, so sections that were never set count as empty. It is true only
     * when all twelve sections are empty, top hits and community playlists included. Spell
     * corrections and filter metadata play no part.
     */
    override fun isNothingFound(): Boolean {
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
     * Counts only the items held in this response, for example 3 for three set tracks and 0 when
     * none were set. There is no such count for sports items or top hits.
     */
    override fun getNumberOfTracksAvailable(): Int {
        return tracks.size
    }
    override fun getNumberOfStationsAvailable(): Int {
        return stations.size
    }
    override fun getNumberOfPlaylistsAvailable(): Int {
        return playlists.size
    }
    override fun getNumberOfAlbumsAvailable(): Int {
        return albums.size
    }
    override fun getNumberOfArtistsAvailable(): Int {
        return artists.size
    }
    override fun getNumberOfVideosAvailable(): Int {
        return videos.size
    }
    override fun getNumberOfVideoPlaylistsAvailable(): Int {
        return videoPlaylists.size
    }
    override fun getNumberOfPodcastShowsAvailable(): Int {
        return podcastShows.size
    }
    override fun getNumberOfPodcastEpisodesAvailable(): Int {
        return podcastEpisodes.size
    }
    override fun getNumberOfCommunityPlaylistsAvailable(): Int {
        return communityPlaylists.size
    }

    /**
     * The original query defaults to an empty string rather than null, while the executed term has
     * no default and may stay null.
     */
    fun setOriginalQuery(originalQuery: String) {
        this.originalQuery = originalQuery
    }

    fun setExecutedTerm(executedTerm: String?) {
        this.executedTerm = executedTerm
    }

    fun setSectionOrdering(sectionOrdering: List<SectionType>?) {
        this.sectionOrdering = sectionOrdering
    }

    fun setSpellCorrections(spellCorrections: SpellCorrections?) {
        this.spellCorrections = spellCorrections
    }

    fun setFilterMetadata(filterMetadata: FilterMetadata?) {
        this.filterMetadata = filterMetadata
    }

    fun setTracksBlockRef(tracksBlockRef: String?) {
        this.tracksBlockRef = tracksBlockRef
    }

    fun setStationsBlockRef(stationsBlockRef: String?) {
        this.stationsBlockRef = stationsBlockRef
    }

    fun setPlaylistsBlockRef(playlistsBlockRef: String?) {
        this.playlistsBlockRef = playlistsBlockRef
    }

    fun setAlbumsBlockRef(albumsBlockRef: String?) {
        this.albumsBlockRef = albumsBlockRef
    }

    fun setArtistsBlockRef(artistsBlockRef: String?) {
        this.artistsBlockRef = artistsBlockRef
    }

    fun setVideosBlockRef(videosBlockRef: String?) {
        this.videosBlockRef = videosBlockRef
    }

    fun setVideoPlaylistsBlockRef(videoPlaylistsBlockRef: String?) {
        this.videoPlaylistsBlockRef = videoPlaylistsBlockRef
    }

    fun setTopHitsBlockRef(topHitsBlockRef: String?) {
        this.topHitsBlockRef = topHitsBlockRef
    }

    fun setPodcastShowsBlockRef(podcastShowsBlockRef: String?) {
        this.podcastShowsBlockRef = podcastShowsBlockRef
    }

    fun setPodcastEpisodesBlockRef(podcastEpisodesBlockRef: String?) {
        this.podcastEpisodesBlockRef = podcastEpisodesBlockRef
    }

    fun setSportsBlockRef(sportsBlockRef: String?) {
        this.sportsBlockRef = sportsBlockRef
    }

    fun setCommunityPlaylistsBlockRef(communityPlaylistsBlockRef: String?) {
        this.communityPlaylistsBlockRef = communityPlaylistsBlockRef
    }
    /**
     * The caller's list is stored as given, so changes the caller makes to a mutable list
     * afterwards show through the getters.
     */
    fun setTracks(value: List<TrackSearchItem>) {
        mTracks = value
    }
    fun setStations(value: List<StationSearchItem>) {
        mStations = value
    }
    fun setArtists(value: List<ArtistSearchItem>) {
        mArtists = value
    }
    fun setPlaylists(value: List<PlaylistSearchItem>) {
        mPlaylists = value
    }
    fun setAlbums(value: List<AlbumSearchItem>) {
        mAlbums = value
    }
    fun setVideos(value: List<TrackSearchItem>) {
        mVideos = value
    }
    fun setVideoPlaylists(value: List<PlaylistSearchItem>) {
        mVideoPlaylists = value
    }
    fun setTopHitItems(value: List<SearchItem>) {
        mTopHitItems = value
    }
    fun setPodcastShows(value: List<PodcastShowSearchItem>) {
        mPodcastShows = value
    }
    fun setPodcastEpisodes(value: List<PodcastEpisodeSearchItem>) {
        mPodcastEpisodes = value
    }
    fun setSportsItems(value: List<SportsSearchItem>) {
        mSoccerItems = value
    }
    fun setCommunityPlaylists(value: List<PlaylistSearchItem>) {
        mCommunityPlaylist = value
    }
}
