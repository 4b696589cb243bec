/*
 * Resolves a spoken search query to a single playable item, checking the user's cloud library
 * before the Prime catalog. search stores the query and listener and asks
 * LegacyVoiceSearchProvider for a library search. The provider calls back into
 * onLibrarySearchResponseLoaded, which either completes with the first library match or starts a
 * catalog search. That catalog search ends in onPrimeSearchResponseLoaded or onPrimeSearchFailed.
 * An empty query skips searching and returns a shuffle-all-tracks item computed when the object is
 * built.
 */
package com.amazon.mp3.auto.provider

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.auto.AutoHelper
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.find.model.search.SearchAlbum
import com.amazon.music.find.model.search.SearchArtist
import com.amazon.music.find.model.search.SearchPlaylist
import com.amazon.music.find.model.search.SearchResponse
import com.amazon.music.find.model.search.SearchTrack

/**
 * Voice search that looks in the library first and falls back to a Prime catalog search.
 */
class LegacyVoiceSearchBrowserImpl(private val context: Context) : AutoSearchBrowser {
    private val musicProvider: LegacyVoiceSearchProvider by lazy {
        LegacyVoiceSearchProvider(context, this)
    }
    private var allSongsUri: Uri? = null
    /**
     * Computed during construction, which also creates the provider through the lazy property. It
     * stays null unless the account can view and play cloud content, is not Nightwing-only, and
     * the all-songs URI has music.
     */
    private var allSongsItem: AutoItem? = getAllSongsItem()
    /**
     * Set by search for non-empty queries; the provider callbacks below read it, so they must only
     * follow such a search.
     */
    private lateinit var searchListener: AutoSearchListener
    private var searchQuery: String? = null

    private fun getAllSongsItem(): AutoItem? {
        if (AccountDetailUtil.get(context)
                .canViewAndPlayCloudContent() && !UserSubscriptionUtil.isNightwingOnly()
        ) {
            // getAllSongsUri keeps an existing URI and otherwise builds the cirrus all-tracks URI.
            allSongsUri = musicProvider.getAllSongsUri(allSongsUri)
            if (AutoHelper.hasMusic(context, allSongsUri)) {
                allSongsItem = AutoItem(
                    allSongsUri,
                    null,
                    AutoItem.AutoItemType.SHUFFLE_ALL_TRACKS
                )
            }
        }
        return allSongsItem
    }

    private fun getAutoItemFromAlbum(album: SearchAlbum): AutoItem? {
        val id = album.id
        // A missing library id still gives an item, with a null URI alongside the ASIN and title.
        val uri = if (id != null) MediaProvider.Albums.Tracks.getContentUri("cirrus", id) else null
        return AutoItem(uri, album.asin, album.title, AutoItem.AutoItemType.ALBUM)
    }

    private fun getAutoItemFromArtist(artist: SearchArtist): AutoItem? {
        val id = artist.id
        val uri = if (id != null) MediaProvider.Artists.Tracks.getContentUri("cirrus", id) else null
        return AutoItem(uri, artist.asin, artist.title, AutoItem.AutoItemType.ARTIST)
    }

    private fun getAutoItemFromPlaylist(playlist: SearchPlaylist): AutoItem? {
        var uri: Uri? = null
        // A playlist with an ASIN is treated as a Prime playlist and its URI is built from the
        // ASIN; without one it is a cloud playlist keyed by its id.
        val itemType: AutoItem.AutoItemType = if (playlist.asin != null) {
            uri = MediaProvider.PrimePlaylists.Tracks.getContentUri("cirrus", playlist.asin)
            AutoItem.AutoItemType.PRIME_PLAYLIST
        } else {
            val id = playlist.id
            uri = if (id != null) MediaProvider.UdoPlaylistTracks.getContentUri("cirrus", id) else null
            AutoItem.AutoItemType.CLOUD_PLAYLIST
        }
        return AutoItem(uri, playlist.asin, playlist.title, itemType)
    }

    private fun getAutoItemFromSearch(searchResponse: SearchResponse?): AutoItem? {
        if (searchResponse == null) {
            return null
        }
        var autoItem: AutoItem? = null
        // Only the first hit of the first non-empty category counts, checked as playlists,
        // artists, albums, then tracks; for example, zero playlists and two artists returns the
        // first artist even when albums and tracks are also present.
        if (searchResponse.numberOfPlaylistsAvailable > 0) {
            autoItem = getAutoItemFromPlaylist(searchResponse.playlists.first())
        } else if (searchResponse.numberOfArtistsAvailable > 0) {
            autoItem = getAutoItemFromArtist(searchResponse.artists.first())
        } else if (searchResponse.numberOfAlbumsAvailable > 0) {
            autoItem = getAutoItemFromAlbum(searchResponse.albums.first())
        } else if (searchResponse.numberOfTracksAvailable > 0) {
            autoItem = getAutoItemFromTrack(searchResponse.tracks.first())
        }

        return autoItem
    }

    /**
     * Only Prime tracks yield an item of TRACK type; any other track yields null.
     */
    private fun getAutoItemFromTrack(track: SearchTrack): AutoItem? {
        val id = track.luid
        return if (track is PrimeTrack) {
            AutoItem(
                if (id != null) MediaProvider.Tracks.getContentUri("cirrus", id) else null,
                track.asin,
                track.title,
                AutoItem.AutoItemType.TRACK
            )
        } else {
            null
        }
    }

    override fun search(query: String?, searchListener: AutoSearchListener) {
        // Both null and empty queries answer at once with the shuffle-all item, which may itself
        // be null.
        if (TextUtils.isEmpty(query)) {
            searchListener.onAutoSearchCompleted(allSongsItem)
            return
        }

        searchQuery = query
        this.searchListener = searchListener
        musicProvider.searchLibrary(searchQuery)
    }


    fun onLibrarySearchResponseLoaded(response: SearchResponse) {
        // Check if item found in library. Do not search prime if a search match is found
        val searchResult = getAutoItemFromSearch(response)
        // A null result includes a library hit that is a non-Prime track, so that case also falls
        // through to the catalog search.
        if (searchResult == null) {
            musicProvider.searchPrime(searchQuery)
        } else {
            searchListener.onAutoSearchCompleted(searchResult)
        }
    }

    fun onPrimeSearchResponseLoaded(response: SearchResponse) {
        // Currently only supporting Prime Playlist search results
        val searchResult = if (response.numberOfPlaylistsAvailable > 0) getAutoItemFromPlaylist(response.playlists.first()) else null
        searchListener.onAutoSearchCompleted(searchResult)
    }

    fun onPrimeSearchFailed() {
        searchListener.onAutoSearchCompleted(null)
    }

    companion object {
        private val TAG = LegacyVoiceSearchBrowserImpl::class.java.simpleName
    }
}
