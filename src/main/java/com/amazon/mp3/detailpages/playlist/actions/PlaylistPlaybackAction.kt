/*
 * Starts playback of a playlist from its detail page, for either a catalog (prime) playlist or a
 * library playlist. startPlayback first picks a start position. Unless playback is blocked, it
 * builds a deferred track-id filter and hands both to the inherited startNowPlayingActivity. It
 * then runs the side effects for the playlist kind. For library playlists these are metrics and an
 * optional blocking upsell. For catalog playlists, Nightwing-only users are routed to free-tier
 * on-demand, station or upsell playback, while other users get only a metrics event. The track
 * filter matches catalog tracks by ASIN and library tracks by LUID.
 */
package com.amazon.mp3.detailpages.playlist.actions

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType
import com.amazon.mp3.detailpages.actions.PlayCollectionAction
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.util.DbUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.freetier.featuregating.FMPMFeatureGating
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.VisualRowItemModel
import kotlin.random.Random
import rx.Observable
import rx.schedulers.Schedulers

/**
 * Action class that handles playback of a playlist
 */
class PlaylistPlaybackAction(
    private val activity: FragmentActivity,
    private val isCatalog: Boolean,
    private val isPlaylistDownloaded: Boolean,
    private val shouldBlockPlayback: Boolean,
    trackInformationFetcher: PlayCollectionAction.TrackInformationFetcher,
    private val isOnDemandGoldenPlaylist: Boolean = false
) : PlayCollectionAction(
    trackInformationFetcher,
    if (isCatalog) PlaybackPageType.PRIME_PLAYLIST_DETAIL else PlaybackPageType.PLAYLIST_DETAIL
) {

    /**
     * Returns -1 when no track count is known or the count is zero. An explicit trackCount takes
     * precedence over the metadata's count. With count 20, a shuffled play starts at a random
     * index from 0 to 19, while an unshuffled play starts at filteredTrackPosition, or at 0 if
     * that is null.
     */
    private fun getPlayStartPosition(
        shuffled: Boolean,
        metadata: ContentMetadata?,
        trackCount: Int?,
        filteredTrackPosition: Int?
    ): Int {
        val count = trackCount ?: (metadata as? PlaylistMetadata)?.trackCount ?: return -1
        if (count == 0) {
            return -1
        }

        return if (shuffled) {
            Random.nextInt(count)
        } else {
            filteredTrackPosition ?: 0
        }
    }

    private fun onLibraryPlaylistStartPlaybackCalled(
        shuffled: Boolean,
        metadata: PlaylistMetadata,
        shouldBlockPlayback: Boolean,
        uiClickEventCallback: ((ActionType, String?, EntityIdType?, Int) -> Unit)?
    ) {
        val context = activity.applicationContext
        val actionType = if (!shuffled) ActionType.PLAY_PLAYLIST else ActionType.PLAY_SHUFFLE_ALL
        val upsellReason = if (!shuffled) UpsellReason.PLAY else UpsellReason.SHUFFLE_ALL
        // Track specific metrics
        val entityId = PlaylistUtil.getPlaylistLuid(context, metadata.uri)
        uiClickEventCallback?.invoke(actionType, entityId, EntityIdType.PLAYLIST_ID, -1)

        // The upsell is shown in addition to the metrics event. When blocked, startPlayback never
        // started playback for this playlist.
        if (shouldBlockPlayback) {
            UpsellUtil.showBlockingUpsell(
                activity,
                PlaylistUtil.getPlaylistId(metadata.uri).toString(),
                upsellReason,
                UpsellSourceEntity.PLAYLIST
            )
        }
    }

    private fun onPlaylistStartPlaybackCalled(
        shuffled: Boolean,
        metadata: PlaylistMetadata,
        shouldBlockPlayback: Boolean,
        trackAsin: String?,
        uiClickEventCallback: ((ActionType, String?, EntityIdType?, Int) -> Unit)?,
        showNowPlaying: Boolean
    ) {
        // Only library playlists honour the shouldBlockPlayback flag; the catalog branch does not
        // receive it.
        if (isCatalog) {
            onPrimePlaylistStartPlaybackCalled(
                shuffled,
                metadata,
                trackAsin,
                uiClickEventCallback,
                showNowPlaying
            )
        } else {
            onLibraryPlaylistStartPlaybackCalled(shuffled, metadata, shouldBlockPlayback, uiClickEventCallback)
        }
    }

    private fun onPrimePlaylistStartPlaybackCalled(
        shuffled: Boolean,
        metadata: PlaylistMetadata,
        trackAsin: String?,
        uiClickEventCallback: ((ActionType, String?, EntityIdType?, Int) -> Unit)?,
        showNowPlaying: Boolean
    ) {
        // Nightwing-only users get no metrics event here; for them, this branch chooses how the
        // playlist is actually played.
        if (UserSubscriptionUtil.isNightwingOnly()) {
            val context = activity.applicationContext
            // On-demand golden playlist playback needs all three conditions: the playlist is
            // flagged as on-demand golden, a track ASIN was given, and free-tier deeplinking is
            // enabled. Otherwise the code falls through to the free or station handling.
            if (isOnDemandGoldenPlaylist && trackAsin != null && FMPMFeatureGating.FREE_TIER_DEEPLINKING_ENABLED.isEnabled) {
                FreeTierPlaybackUtil.startPlaylistOnDemand(
                    context,
                    PlayableEntityIdentifier(metadata.asin, PlayableEntityIdentifierType.ASIN),
                    true,
                    true,
                    showNowPlaying,
                    PlaybackPageType.GOLDEN_PLAYLIST,
                    MediaCollectionType.GOLDEN_PLAYLIST,
                    trackAsin
                )
            } else {
                // A null isFree is treated as not free.
                val isFree = metadata.isFree ?: false
                if (isFree) {
                    FreeTierPlaybackUtil.playCloudStation(
                        context,
                        PlayableEntityIdentifier(metadata.asin, PlayableEntityIdentifierType.ASIN),
                        true,
                        true,
                        true,
                        PlaybackPageType.GOLDEN_PLAYLIST
                    )
                } else {
                    // When cloud-queue stations are disabled for free-tier customers, the station
                    // is started through the upsell path instead of startSFA with the playlist as
                    // seed.
                    if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                        UpsellUtil.startStationFromAnything(
                            context,
                            metadata.asin,
                            UpsellSourceEntity.PLAYLIST,
                            MediaCollectionType.PRIME_PLAYLIST
                        )
                    } else {
                        StationUtils.startSFA(
                            context,
                            metadata.asin,
                            "PLAYLIST_SEED",
                            PlaybackPageType.PLAYLIST_DETAIL
                        )
                    }
                }
            }
        } else {
            // Users who are not Nightwing-only get only the metrics event here, keyed by ASIN
            // rather than by LUID as library playlists are.
            val actionType = if (!shuffled) ActionType.PLAY_CURATED_PLAYLIST else ActionType.PLAY_SHUFFLE_ALL
            uiClickEventCallback?.invoke(actionType, metadata.asin, EntityIdType.ASIN, -1)
        }
    }

    private fun shouldFetchWhereClause(uri: Uri?): Boolean {
        if (uri == null) {
            Log.error(
                TAG,
                "Attempting to determine if we should fetch a where clause for playlist playback, " +
                        "but the playlist uri is null."
            )

            // A null URI is logged but still yields true, so a filter is built from whatever track
            // ids the fetcher returns.
            return true
        }

        return if (PlaylistUtil.isRecentlyAddedPlaylist(uri) || PlaylistUtil.isRecentlyAddedToDevicePlaylist(uri)) {
            // Recently added playlists are played without a where clause
            false
        } else {
            true
        }
    }

    /**
     * Playback starts first; the kind-specific metrics and upsell handling then runs only when the
     * metadata is a PlaylistMetadata. For any other metadata type, playback can still start, with
     * a null ASIN, an empty title and a position of -1.
     */
    fun startPlayback(
        metadata: ContentMetadata?,
        shuffled: Boolean,
        filteredTrackPosition: Int? = null,
        filteredTrackCount: Int? = null,
        isCustomerSelectedEntity: Boolean = false,
        showNowPlaying: Boolean,
        currentSortOrder: String? = null,
        trackAsin: String? = null,
        uiClickEventCallback: ((ActionType, String?, EntityIdType?, Int) -> Unit)? = null
    ) {
        val playlistMetadata = metadata as? PlaylistMetadata
        val playStartPosition = getPlayStartPosition(shuffled, playlistMetadata, filteredTrackCount, filteredTrackPosition)

        // The where-clause Observable is only assembled here; the track ids are fetched when it is
        // subscribed.
        if (!shouldBlockPlayback) {
            val whereClauseInfo = trackIdFilterClause(
                if (isCatalog) "PrimePlaylistTracks.asin" else "luid",
                playlistMetadata?.uri
            )

            startNowPlayingActivity(
                activity,
                isPlaylistDownloaded,
                playlistMetadata?.asin,
                playlistMetadata?.title.orEmpty(),
                ContentPlaybackUtils.appendTracksIfNeeded(playlistMetadata?.uri),
                playStartPosition,
                shuffled,
                showNowPlaying,
                whereClauseInfo,
                currentSortOrder,
                isCustomerSelectedEntity
            )
        }

        // This runs whether or not playback was blocked, so a blocked library playlist still
        // produces its metrics event and upsell.
        playlistMetadata?.let {
            onPlaylistStartPlaybackCalled(
                shuffled,
                it,
                shouldBlockPlayback,
                trackAsin,
                uiClickEventCallback,
                showNowPlaying
            )
        }
    }

    private fun trackIdFilterClause(field: String, uri: Uri?): Observable<DbUtil.WhereClause> {
        if (!shouldFetchWhereClause(uri)) {
            // For recently added playlists, the Observable emits a single null clause, so no track
            // filter is applied.
            return Observable.just(null)
        }

        // Each row model becomes a track ASIN for catalog playlists or a LUID for library ones.
        // Models that are not track rows yield null.
        return trackInfoFetcher.fetchAllIds { model ->
            if (isCatalog) {
                (model as? VisualRowItemModel)?.metadata?.let { metadata ->
                    (metadata as? TrackMetadata)?.asin
                }
            } else {
                (model as? VisualRowItemModel)?.metadata?.let { metadata ->
                    (metadata as? TrackMetadata)?.luid
                }
            }
        }
            .map<DbUtil.WhereClause> { trackIds: List<String> ->
                if (trackIds.size >= 1) {
                    // An empty id list produces a null clause rather than a filter that matches
                    // nothing.
                    trackInfoFetcher.getFilterByIds(trackIds.toMutableList(), field)
                } else {
                    null
                }
            }
            // Deliver the where clause on the IO scheduler
            .observeOn(Schedulers.io())
    }

}
