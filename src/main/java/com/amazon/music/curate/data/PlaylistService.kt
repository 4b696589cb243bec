/*
 * Turns PlaylistServiceApi calls into app-level playlist operations and converts the service's
 * playlist and track objects into app Playlist and Track models through Converters. Calls that
 * change a playlist, such as append and remove, send a sync intent through LocalBroadcastManager
 * once the api call has returned. Read calls return a result directly, report through success and
 * error callbacks, or emit on an Rx Observable subscribed on the io scheduler. The only error
 * these methods catch is VolleyError, which they turn into a ServiceException, an error string or
 * an Observable error.
 */
package com.amazon.music.curate.data

import android.content.Context

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.amazon.music.curate.data.converter.Converters
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.Track
import com.amazon.music.curate.provider.FeatureFlagProvider
import com.amazon.music.curate.provider.PlaylistIntents
import com.amazon.musicplaylist.model.CatalogPlaylist
import com.amazon.musicplaylist.model.CatalogPlaylistTrackEntry
import com.amazon.musicplaylist.model.CatalogTrack
import com.amazon.musicplaylist.model.LibraryPlaylistTrackEntry
import com.amazon.musicplaylist.model.OwnedPlaylist
import com.amazon.musicplaylist.model.PersonalizedPlaylist
import com.android.volley.VolleyError

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import rx.Observable
import rx.schedulers.Schedulers

class PlaylistService(
    val api: PlaylistServiceApi,
    val context: Context,
    val featureFlagProvider: FeatureFlagProvider) {

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(PlaylistService::class.java.simpleName)
    }

    /**
     * Checks whether the playlist's type is in the api's catalog-type set.
     * getPersonalizedPlaylists uses this test when deciding which playlists to drop.
     */
    private fun isPersonalizedCatalogPlaylist(playlist: PersonalizedPlaylist): Boolean {
        return PlaylistServiceApi.PERSONALIZED_CATALOG_PLAYLIST_TYPE.contains(playlist.playlistType)
    }

    /**
     * Blocks while it runs three steps in order: append the tracks, broadcast a sync, then fetch
     * the playlist again so the returned Playlist shows the server state after the append. It
     * casts the first fetched playlist to OwnedPlaylist.
     */
    fun appendTrackToPlaylist(playlist: Playlist, tracks: List<Track>): Playlist {
        LOG.debug("appendTrackToPlaylist()")
        try {
            // Each CatalogTrack carries only the track's asin and marketplace.
            val ctracks = tracks.map {
                CatalogTrack.builder()
                    .withAsin(it.asin)
                    .withMarketplaceId(it.marketplace)
                    .build()
            }

            api.appendTrackToPlaylist(playlist, ctracks)
            // The broadcast is reached only if the append did not throw, so a failed append sends
            // no sync intent.
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(PlaylistIntents.createSyncPlaylistIntent(playlist.id))

            // This fetch passes no page token.
            val result = api.fetchPlaylist(playlist.id)
            return Converters.convertPlaylist(result.playlists[0] as OwnedPlaylist)
        } catch (err: VolleyError) {
            LOG.warn("Failed to append tracks to playlist ${playlist.title}", err)
            throw ServiceException(err)
        }
    }

    /**
     * Reports through callbacks on the caller's thread. A missing catalog playlist and a
     * VolleyError each lead to one onError call, and onSuccess is then skipped.
     */
    fun getCatalogPlaylist(playlistId: String, isPersonalized: Boolean,
                           pageToken: String?,
                           onSuccess: (GetCatalogPlaylistResponse) -> Unit,
                           onError: (String) -> Unit) {
        try {
            val response = api.fetchPlaylist(playlistId, pageToken)
            val tracks = mutableListOf<Track>()
            val plist = response.playlists?.filter {
                // isAssignableFrom is tested on the element's class, so this matches only elements
                // whose runtime class is CatalogPlaylist or a supertype of it; a subclass of
                // CatalogPlaylist is dropped. If no element matches, onError is called and
                // nothing else is done.
                it.javaClass.isAssignableFrom(CatalogPlaylist::class.java)
            }?.firstOrNull() as? CatalogPlaylist
            if (plist == null) {
                LOG.warn("No catalog playlist found for $playlistId")
                onError("No catalog playlist found for $playlistId")
                return
            }

            LOG.debug("Got ${plist.tracks.size} tracks")
            // Entries that fail the same class test are skipped. The returned track list can
            // therefore be shorter than the count logged above.
            val collection = plist.tracks.filter {
                it.javaClass.isAssignableFrom(CatalogPlaylistTrackEntry::class.java)
            }.map {

                Converters.convertCatalogTrack(it as CatalogPlaylistTrackEntry)
            }
            tracks.addAll(collection)

            val playlist = Converters.convertCatalogPlayist(plist, isPersonalized)

            // The response's nextPageToken is passed on unchanged so that the caller can ask for
            // the next page.
            onSuccess(
                GetCatalogPlaylistResponse(
                    playlist,
                    tracks,
                    response.nextPageToken
                )
            )

        } catch (err: VolleyError) {
            LOG.warn("Failed to get playlist from service", err)
            onError(err.localizedMessage)
        }
    }

    /**
     * The api is not called here. Each subscription runs the fetch on the io scheduler, then
     * either emits one response and completes, or fails with the VolleyError.
     */
    fun getPersonalizedPlaylists(): Observable<GetPersonalizedPlaylistsResponse> {

        return Observable.create<GetPersonalizedPlaylistsResponse> {
            try {
                // The feature flag is read on each subscription and decides what the api call is
                // asked to include.
                val details = api.fetchPersonalizedPlaylists(
                    featureFlagProvider.isMyLikesInMadeForYouEnabled())

                val playlists = mutableListOf<Playlist>()
                LOG.debug("Got ${details.playlists?.size} playlists")
                // Leave out catalog-backed personalized playlists the customer does not follow
                val collection = details.playlists.filterNot {
                    // Example: a catalog-type playlist whose isIsCustomerFollowing is false is
                    // dropped. If the value is null, the comparison with false fails and the
                    // playlist is kept. Playlists of other types are always kept.
                    isPersonalizedCatalogPlaylist(it) &&
                            it.metadata.isIsCustomerFollowing == false
                }.map {

                    Converters.convertPersonalizedPlayist(it)
                }
                playlists.addAll(collection)

                it.onNext(GetPersonalizedPlaylistsResponse(playlists))
                it.onCompleted()
            } catch (err: VolleyError) {
                LOG.debug("Failed to get personalized playlists from service", err)
                it.onError(err)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Blocks while running. A null pageToken (the default) asks for the first page. Failures come
     * back as a ServiceException that wraps the VolleyError.
     */
    fun getUserPlaylist(userPlaylistId: String, pageToken: String? = null): GetUserPlaylistResponse {
        try {
            val response = api.fetchPlaylist(userPlaylistId, pageToken)
            val tracks = mutableListOf<Track>()
            // Takes the first element that passes the OwnedPlaylist class test and casts it.
            val plist = response.playlists?.filter {
                it.javaClass.isAssignableFrom(OwnedPlaylist::class.java)
            }?.get(0) as OwnedPlaylist

            LOG.debug("Got ${plist.tracks.size} tracks")
            val collection = plist.tracks.filter {
                it.javaClass.isAssignableFrom(LibraryPlaylistTrackEntry::class.java) ||
                        it.javaClass.isAssignableFrom(CatalogPlaylistTrackEntry::class.java)
            }.map {

                // Only an exact LibraryPlaylistTrackEntry class uses the library converter. Any
                // other entry that passed the filter goes to the catalog converter.
                if (it.javaClass == LibraryPlaylistTrackEntry::class.java) {
                    Converters.convertLibraryTrack(it as LibraryPlaylistTrackEntry)
                } else {
                    Converters.convertCatalogTrack(it as CatalogPlaylistTrackEntry)
                }
            }

            tracks.addAll(collection)

            val playlist = Converters.convertPlaylist(plist)

            return GetUserPlaylistResponse(
                playlist,
                tracks,
                response.nextPageToken
            )
        } catch (err: VolleyError) {
            LOG.warn("Failed to get playlist $userPlaylistId from service", err)
            throw ServiceException(err)
        }
    }

    @Throws(ServiceException::class)
    fun getUserPlaylistRecs(userPlaylistId: String, contentSubscriptionMode: String): UserPlaylistRecsResponse {
        try {
            val response = api.fetchRecommendations(userPlaylistId, contentSubscriptionMode)
            val tracks = mutableListOf<Track>()

            val collection = response.tracks.map {

                Converters.convertCatalogTrack(it)
            }
            tracks.addAll(collection)
            LOG.debug("Got ${response.tracks.size} track recs")

            return UserPlaylistRecsResponse(tracks)
        } catch (err: VolleyError) {
            LOG.warn("Failed to get playlist recs for $userPlaylistId from service", err)
            throw ServiceException(err)
        }
    }

    /**
     * Emits one page of playlist metadata and the token for the next page. A null playlist list
     * gives an empty page, but the token is still emitted.
     */
    fun getUserPlaylists(pageToken: String?): Observable<GetUserPlaylistsResponse> {
        return Observable.create<GetUserPlaylistsResponse> {
            try {
                val details = api.fetchPlaylists(pageToken)

                val playlists = mutableListOf<Playlist>()
                LOG.debug("Got ${details.playlists?.size} playlists")
                val collection = details.playlists?.map {

                    Converters.convertPlaylistMetadata(it)
                }
                if (collection != null) {
                    playlists.addAll(collection)
                }
                it.onNext(GetUserPlaylistsResponse(playlists, details.nextPageToken))
                it.onCompleted()
            } catch (err: VolleyError) {
                LOG.warn("Failed to get playlists from service", err)
                it.onError(err)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Blocks while running and returns nothing; callers that need the updated playlist must fetch
     * it again. The sync broadcast is sent only after the removal succeeds.
     */
    @Throws(ServiceException::class)
    fun removeTrackFromPlaylist(playlist: Playlist, entryId: String) {
        try {
            api.removeTrackFromPlaylist(playlist, entryId)
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(PlaylistIntents.createSyncPlaylistIntent(playlist.id))
        } catch (err: VolleyError) {
            LOG.warn("Failed to remove Track $entryId from  playlist ${playlist.title}", err)
            throw ServiceException(err)
        }
    }
}
