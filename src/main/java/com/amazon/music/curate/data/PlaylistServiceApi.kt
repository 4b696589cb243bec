/*
 * Sends the playlist service's requests for the signed-in user: one page of owned playlists,
 * personalized playlists, one playlist's tracks, song recommendations, and removing or appending
 * tracks. Each public method builds a request with its model's builder, works out the endpoint URL
 * anew from the account's home marketplace, and runs the matching call object with the shared
 * interceptor and this instance's ObjectMapper. The init block registers every serializer on that
 * mapper during construction, so they are in place before any method can run. Every public method
 * declares VolleyError and hands back whatever the call's execute returns.
 */
package com.amazon.music.curate.data

import com.amazon.hermes.RequestInterceptor
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.curate.endpoint.Endpoint
import com.amazon.music.curate.endpoint.Realm
import com.amazon.music.curate.extension.userResult
import com.amazon.music.curate.model.Playlist
import com.amazon.music.marketplace.Marketplace
import com.amazon.musicplaylist.model.AppendTracksToPlaylistCall
import com.amazon.musicplaylist.model.AppendTracksToPlaylistRequest
import com.amazon.musicplaylist.model.AppendTracksToPlaylistRequestSerializer
import com.amazon.musicplaylist.model.AppendTracksToPlaylistResponse
import com.amazon.musicplaylist.model.AppendTracksToPlaylistResponseDeserializer
import com.amazon.musicplaylist.model.GetOwnedPlaylistsInLibraryCall
import com.amazon.musicplaylist.model.GetOwnedPlaylistsInLibraryRequest
import com.amazon.musicplaylist.model.GetOwnedPlaylistsInLibraryRequestSerializer
import com.amazon.musicplaylist.model.GetOwnedPlaylistsInLibraryResponse
import com.amazon.musicplaylist.model.GetOwnedPlaylistsInLibraryResponseDeserializer
import com.amazon.musicplaylist.model.GetPersonalizedPlaylistsCall
import com.amazon.musicplaylist.model.GetPersonalizedPlaylistsRequest
import com.amazon.musicplaylist.model.GetPersonalizedPlaylistsRequestSerializer
import com.amazon.musicplaylist.model.GetPersonalizedPlaylistsResponse
import com.amazon.musicplaylist.model.GetPersonalizedPlaylistsResponseDeserializer
import com.amazon.musicplaylist.model.GetPlaylistsByIdV2Call
import com.amazon.musicplaylist.model.GetPlaylistsByIdV2Request
import com.amazon.musicplaylist.model.GetPlaylistsByIdV2RequestSerializer
import com.amazon.musicplaylist.model.GetPlaylistsByIdV2Response
import com.amazon.musicplaylist.model.GetPlaylistsByIdV2ResponseDeserializer
import com.amazon.musicplaylist.model.GetSongRecommendationsCall
import com.amazon.musicplaylist.model.GetSongRecommendationsRequest
import com.amazon.musicplaylist.model.GetSongRecommendationsRequestSerializer
import com.amazon.musicplaylist.model.GetSongRecommendationsResponse
import com.amazon.musicplaylist.model.GetSongRecommendationsResponseDeserializer
import com.amazon.musicplaylist.model.RemoveTracksFromPlaylistCall
import com.amazon.musicplaylist.model.RemoveTracksFromPlaylistRequest
import com.amazon.musicplaylist.model.RemoveTracksFromPlaylistRequestSerializer
import com.amazon.musicplaylist.model.RemoveTracksFromPlaylistResponseDeserializer
import com.amazon.musicplaylist.model.TrackId
import com.android.volley.VolleyError
import com.fasterxml.jackson.databind.ObjectMapper
import org.slf4j.LoggerFactory
import java.net.URL

/**
 * requestInterceptor is passed to every one of the six calls, so whatever it does to a request
 * applies to all of them.
 */
class PlaylistServiceApi(val requestInterceptor: RequestInterceptor) {
    companion object {
        private const val PERSONALIZED_PLAYLIST_YEAR_IN_REVIEW_2019_MEMORY = "YEAR_IN_REVIEW_2019_MEMORY"
        private const val PERSONALIZED_PLAYLIST_YEAR_IN_REVIEW_2020_MEMORY = "YEAR_IN_REVIEW_2020_MEMORY"
        private const val PERSONALIZED_PLAYLIST_WEEKLY_MIXTAPE = "WEEKLY_MIXTAPE"
        private const val PERSONALIZED_PLAYLIST_MADE_FOR_YOU = "MADE_FOR_YOU"
        /**
         * This public set holds three type names and leaves out MADE_FOR_YOU; nothing in this
         * class reads it.
         */
        val PERSONALIZED_CATALOG_PLAYLIST_TYPE = setOf(
            PERSONALIZED_PLAYLIST_WEEKLY_MIXTAPE,
            PERSONALIZED_PLAYLIST_YEAR_IN_REVIEW_2019_MEMORY,
            PERSONALIZED_PLAYLIST_YEAR_IN_REVIEW_2020_MEMORY,
        )
        private val LOG = LoggerFactory.getLogger(PlaylistServiceApi::class.java.simpleName)
    }

    /**
     * The mapper is created per instance, so each PlaylistServiceApi repeats the registrations
     * below on its own mapper.
     */
    private val MAPPER = ObjectMapper()

    /**
     * Registers one request serializer and one response deserializer for each of the six
     * operations, including remove, whose response is not returned.
     */
    init {
        GetPlaylistsByIdV2RequestSerializer.register(MAPPER)
        GetPlaylistsByIdV2ResponseDeserializer.register(MAPPER)
        GetOwnedPlaylistsInLibraryRequestSerializer.register(MAPPER)
        GetOwnedPlaylistsInLibraryResponseDeserializer.register(MAPPER)
        GetSongRecommendationsRequestSerializer.register(MAPPER)
        GetSongRecommendationsResponseDeserializer.register(MAPPER)
        AppendTracksToPlaylistRequestSerializer.register(MAPPER)
        AppendTracksToPlaylistResponseDeserializer.register(MAPPER)
        GetPersonalizedPlaylistsRequestSerializer.register(MAPPER)
        GetPersonalizedPlaylistsResponseDeserializer.register(MAPPER)
        RemoveTracksFromPlaylistRequestSerializer.register(MAPPER)
        RemoveTracksFromPlaylistResponseDeserializer.register(MAPPER)
    }

    /**
     * Runs on every request rather than once, so a change of user or home marketplace affects the
     * next call.
     */
    private fun playlistUrl(): URL {
        val accountManager = AccountManagerSingleton.get()

        // Falls back to Marketplace.USA when userResult yields no user or the user has no library
        // home marketplace.
        val marketPlace = accountManager.userResult().getOrNull()?.libraryHomeMarketplace ?: Marketplace.USA
        // The marketplace's region string is turned into a Realm, and that Realm picks the
        // endpoint string.
        val playlistEndpoint = Endpoint.getPlaylistServiceEndpoint(Realm.fromString(marketPlace.region))
        // java.net.URL throws MalformedURLException, not VolleyError, if the endpoint string is
        // malformed.
        return URL(playlistEndpoint)
    }

    /**
     * Requests one page of the user's owned playlists, at most 50 per page, starting from
     * pageToken.
     */
    @Throws(VolleyError::class)
    fun fetchPlaylists(@Suppress("SameParameterValue") pageToken: String?): GetOwnedPlaylistsInLibraryResponse {
        LOG.debug("Fetching playlists")

        val request = GetOwnedPlaylistsInLibraryRequest.builder()
                .withPageSize(50)
                .withPageToken(pageToken)
                .build()

        return GetOwnedPlaylistsInLibraryCall(playlistUrl(), request, requestInterceptor).execute(MAPPER)
    }

    @Throws(VolleyError::class)
    fun fetchPersonalizedPlaylists(withMadeForYouType: Boolean): GetPersonalizedPlaylistsResponse {
        LOG.debug("Fetching Personalized Playlists")

        // A true flag requests only MADE_FOR_YOU; false requests WEEKLY_MIXTAPE and the 2019
        // year-in-review type together in one request.
        val playlistTypes = if (withMadeForYouType) {
            listOf(PERSONALIZED_PLAYLIST_MADE_FOR_YOU)
        } else {
            listOf(PERSONALIZED_PLAYLIST_WEEKLY_MIXTAPE, PERSONALIZED_PLAYLIST_YEAR_IN_REVIEW_2019_MEMORY)
        }

        val request = GetPersonalizedPlaylistsRequest.builder()
                .withPlaylistTypes(playlistTypes)
                .build()

        return GetPersonalizedPlaylistsCall(playlistUrl(), request, requestInterceptor).execute(MAPPER)
    }

    /**
     * Wraps the single id in a list, so the response covers just that playlist; pageToken defaults
     * to null.
     */
    @Throws(VolleyError::class)
    fun fetchPlaylist(userPlaylistId: String, pageToken: String? = null): GetPlaylistsByIdV2Response {
        LOG.debug("Fetching playlist")

        val request = GetPlaylistsByIdV2Request.builder()
                .withPlaylistIds(listOf(userPlaylistId))
                .withPageToken(pageToken)
                .withRequestedMetadata(listOf("title", "artistName", "albumCoverImageFull", "asin", "artistAsin", "albumAsin", "albumName", "objectId", "duration", "marketplace"))
                .build()


        return GetPlaylistsByIdV2Call(playlistUrl(), request, requestInterceptor).execute(MAPPER)
    }

    /**
     * Asks for 20 recommended tracks for the playlist and passes contentSubscriptionMode on
     * unchanged.
     */
    @Throws(VolleyError::class)
    fun fetchRecommendations(userPlaylistId: String,
                             contentSubscriptionMode: String): GetSongRecommendationsResponse {
        LOG.debug("Fetching recommendations")

        val request = GetSongRecommendationsRequest.builder()
                .withPlaylistId(userPlaylistId)
                .withContentSubscriptionMode(contentSubscriptionMode)
                .withNumTracksRequested(20)
                .build()
        return GetSongRecommendationsCall(playlistUrl(), request, requestInterceptor).execute(MAPPER)
    }

    /**
     * Removes one entry by its entry id, not its track id, and sends the version carried by the
     * given Playlist.
     */
    @Throws(VolleyError::class)
    fun removeTrackFromPlaylist(playlist: Playlist, entryId: String) {

        val request = RemoveTracksFromPlaylistRequest.builder()
                .withPlaylistId(playlist.id)
                .withVersion(playlist.version)
                .withEntryIds(listOf(entryId))
                .build()


        // The parsed response is dropped, so the caller learns of failure only through a thrown
        // error.
        RemoveTracksFromPlaylistCall(playlistUrl(), request, requestInterceptor).execute(MAPPER)
    }

    @Throws(VolleyError::class)
    fun appendTrackToPlaylist(playlist: Playlist, trackIds: List<TrackId>): AppendTracksToPlaylistResponse {
        LOG.debug("appendTrackToPlaylist(${playlist.id})")
        // Logs each track id on its own debug line, one log call per id.
        trackIds.forEach { LOG.debug("  $it") }

        val request = AppendTracksToPlaylistRequest.builder()
                .withPlaylistId(playlist.id)
                .withTracks(trackIds)
                .withVersion(playlist.version)
                // Ask the playlist service to reject tracks already in the playlist
                .withRejectDuplicateTracks(true)
                .build()


        return AppendTracksToPlaylistCall(playlistUrl(), request, requestInterceptor).execute(MAPPER)
    }
}
