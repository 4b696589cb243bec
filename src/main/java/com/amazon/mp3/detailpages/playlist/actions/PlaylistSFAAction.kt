/*
 * Starts a station from a playlist, choosing a track-list seed, a playlist-ASIN seed, a cloud
 * station or an upsell screen. The choice depends on whether the URI is a Udo or Prime playlist,
 * on the catalog playlist's kind and on the customer's capabilities. The constructor builds the
 * playlist track info once, and only the library-playlist path reads it later. Outside the Free
 * Tier methods, each station start is followed by a UI click metric naming the seed it used.
 */
package com.amazon.mp3.detailpages.playlist.actions

import android.content.Context
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.util.StringUtil
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

class PlaylistSFAAction(
    private val activity: FragmentActivity,
    private val playlistUri: Uri,
    private val pageType: PageType
) {
    /**
     * Its mCachePlaylist keys are passed on as the track luid set from which
     * startLibraryPlaylistSFA looks up seed ASINs.
     */
    private val playlistTrackInfo: PlaylistUtil.PlaylistTrackInfo

    init {
        // Runs synchronously in the constructor, so this lookup happens on whatever thread creates
        // the action.
        playlistTrackInfo = PlaylistUtil.createPlaylistInfo(
            activity,
            playlistUri,
            CirrusMediaSource.match(playlistUri)
        )
    }

    /**
     * Starts a station seeded from this library playlist (user or Prime playlist).
     */
    fun startLibraryPlaylistSFA(playlistAsin: String?, startFullscreen: Boolean = true) {

        // The Udo check comes first. When neither branch matches, or a Prime playlist arrives with
        // a null playlistAsin, the method does nothing and sends no metric.
        if (MediaProvider.UdoPlaylists.isUdoPlaylist(playlistUri)) {
            // The ASIN lookup and the station start run off the calling thread, so this method
            // returns before either finishes.
            ThreadUtils.postInBackground {
                val asinListFromTrackLuidSet = StationUtils.getAsinListFromTrackLuidSet(
                    activity,
                    playlistTrackInfo.mCachePlaylist.keys
                )
                // When cloud queue stations are disabled for this Free Tier customer, the ASIN
                // list goes to the upsell route instead of starting the station directly.
                if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                    UpsellUtil.startStationFromAnything(
                        activity,
                        asinListFromTrackLuidSet,
                        UpsellSourceEntity.PLAYLIST,
                        MediaCollectionType.USER_PLAYLIST,
                        startFullscreen
                    )
                } else {
                    StationUtils.startSFA(
                        activity,
                        StationUtils.convertAsinsToTracks(asinListFromTrackLuidSet),
                        "TRACK_LIST_SEED",
                        PlaybackPageType.PLAYLIST_DETAIL
                    )
                }
                // Sent after either branch, with the seed ASINs joined by commas; for example,
                // ["A1", "B2"] is reported as "A1,B2".
                StationUtils.sendStartSFAUiClickMetrics(
                    StringUtil.join(",", asinListFromTrackLuidSet),
                    EntityIdType.SFA_TRACK_LIST_SEED,
                    pageType
                )
            }
        } else if (MediaProvider.PrimePlaylists.isPrimePlaylist(playlistUri) && playlistAsin != null) {
            // Same capability check as the Udo branch, but it runs on the calling thread, because
            // the playlist ASIN is already known.
            if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                UpsellUtil.startStationFromAnything(
                    activity,
                    playlistAsin,
                    UpsellSourceEntity.PLAYLIST,
                    MediaCollectionType.PRIME_PLAYLIST,
                    startFullscreen
                )
            } else {
                StationUtils.startSFA(
                    activity,
                    playlistAsin,
                    "PLAYLIST_SEED",
                    PlaybackPageType.PLAYLIST_DETAIL
                )
            }
            StationUtils.sendStartSFAUiClickMetrics(
                playlistAsin,
                EntityIdType.SFA_PLAYLIST_SEED,
                pageType
            )
        }
    }

    /**
     * Invoke SFA from Prime playlist
     */
    fun startPrimePlaylistSFA(playlistAsin: String) {
        // Unlike startLibraryPlaylistSFA, this path checks no capability and always starts the
        // station directly, and its metric is sent without a page type.
        StationUtils.startSFA(
            activity,
            playlistAsin,
            "PLAYLIST_SEED",
            PlaybackPageType.PLAYLIST_DETAIL
        )
        StationUtils.sendStartSFAUiClickMetrics(
            playlistAsin,
            EntityIdType.SFA_PLAYLIST_SEED
        )
    }

    /**
     * Starts playback of a Prime playlist for a Free Tier customer. Golden playlists play as a
     * cloud station, shared user playlists are seeded by their track ASINs, and other Prime
     * playlists are seeded by the playlist ASIN.
     */
    fun startPrimePlaylistSFAForFreeTier() {
        // Load the CatalogPlaylist
        val catalogPlaylist =
            AmazonApplication.getLibraryItemFactory().getCatalogPlaylist(playlistUri)
                ?: return

        // Start the playback for the Prime playlist
        if (catalogPlaylist.isGoldenPlaylist) {
            // Golden playlists are checked before shared user playlists, so a playlist flagged as
            // both plays here, seeded by its own ASIN.
            FreeTierPlaybackUtil.playCloudStation(
                activity,
                PlayableEntityIdentifier(catalogPlaylist.asin, PlayableEntityIdentifierType.ASIN),
                true,
                true,
                true,
                PlaybackPageType.PLAYLIST_DETAIL,
                MediaCollectionType.GOLDEN_PLAYLIST
            )
        } else if (catalogPlaylist.isSharedUserPlaylist) {
            // Shared user playlists are seeded by their tracks rather than by the playlist ASIN.
            startSharedUserPlaylistSFAForFreeTier(activity, catalogPlaylist)
        } else if (!AmazonApplication.getCapabilities()
                .isFreeTierToCqeStationsEnabled
        ) {
            // display the upsell in the SFA screen
            UpsellUtil.startStationFromAnything(
                activity,
                catalogPlaylist.asin,
                UpsellSourceEntity.PLAYLIST_DETAIL,
                MediaCollectionType.PRIME_PLAYLIST,
                true
            )
        } else {
            // play the playlist
            StationUtils.startSFA(
                activity,
                catalogPlaylist.asin,
                "PLAYLIST_SEED",
                PlaybackPageType.PLAYLIST_DETAIL
            )
        }
    }

    fun startSharedUserPlaylistSFA(trackAsinList: List<String>) {
        // The metric below is built from this returned list, converted back to ASINs, so it
        // reports the tracks actually seeded rather than the incoming trackAsinList.
        val trackList = StationUtils.getTrackListFromSharedPlaylistWithLimitation(trackAsinList)
        StationUtils.startSFA(
            activity,
            trackList,
            "TRACK_LIST_SEED",
            PlaybackPageType.PLAYLIST_DETAIL
        )
        StationUtils.sendStartSFAUiClickMetrics(
            StringUtil.join(",", StationUtils.convertTracksToAsins(trackList)),
            EntityIdType.SFA_TRACK_LIST_SEED
        )
    }

    /**
     * Plays a shared user playlist as a cloud station for a Free Tier customer,
     * seeded by the ASINs of at most its first 100 tracks.
     */
    private fun startSharedUserPlaylistSFAForFreeTier(
        context: Context,
        playlist: CatalogPlaylist
    ) {
        // The initial capacity matches the 100-track cap enforced in the loop.
        val trackList = ArrayList<PlayableEntityIdentifier>(100)
        for (track in playlist.tracks) {
            trackList.add(
                PlayableEntityIdentifier(track.asin, PlayableEntityIdentifierType.ASIN)
            )
            // The check runs after each add, so the list never exceeds 100. A 250-track playlist
            // yields its first 100 tracks, and an empty playlist yields an empty list that is
            // still passed on.
            if (trackList.size >= 100) {
                break
            }
        }
        // The upsell information is built from the same capped list with the PLAY reason, so it
        // describes exactly what the station is seeded with.
        val upsellInformation =
            UpsellUtil.getUpsellInformation(
                trackList,
                UpsellReason.PLAY,
                UpsellSourceEntity.PLAYLIST
            )

        // Unlike the other playback paths here, this one reports the SFA page type and passes the
        // current time along with the upsell information.
        FreeTierPlaybackUtil.playCloudStation(
            context,
            trackList,
            true,
            false,
            true,
            PlaybackPageType.SFA,
            Clock.now(),
            upsellInformation
        )
    }

    companion object {
        private val TAG = PlaylistSFAAction::class.simpleName
    }
}
