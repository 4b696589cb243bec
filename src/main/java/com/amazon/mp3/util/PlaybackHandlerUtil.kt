/*
 * Stateless playback helpers that emit metrics events, map library content metadata to playback
 * identifiers and build the track URI for user playlists. Every method reads from shared
 * singletons (Playback, MetricsHolder, MediaProvider, application capabilities, the on-demand
 * playlist service) and keeps no state of its own, so calls can happen in any order.
 * getEntityIdentifier and getIdentifierType classify the same metadata subtypes in parallel. Both
 * split stations with the same isStationFromAnything test, so their results stay consistent.
 */
package com.amazon.mp3.util

import android.content.Context
import android.net.Uri

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.auto.carmode.CarModeIngressAutoPlayTypes
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.ondemandplaylists.api.GetOnDemandPlaylistsService
import com.amazon.music.media.playback.Playback
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata

object PlaybackHandlerUtil {
    /**
     * Send out a flex event for tracking auto play.
     * @param autoPlayType The type of auto play being performed
     */
    fun emitAutoPlayFlexEvent(autoPlayType: CarModeIngressAutoPlayTypes) {
        // The playback instance id is read when the event is emitted, so the event is tagged with
        // whichever playback instance is current at that moment.
        val playbackConfig = Playback.getInstance().playbackConfig
        val playbackUuid = playbackConfig.playbackInstanceId
        // build the flex event
        val flexEvent = FlexEvent.builder("CarModeIngressAutoPlay")
            .withHcFlexStr1(playbackUuid.toString()) // str1 is the playback Uuid
            .withHcFlexStr2(autoPlayType.name) // str2 is the type of auto play event
            .build()

        // pass the flex event to the metrics manager
        MetricsHolder.getManager().handleEvent(flexEvent)
    }

    /**
     * Unlike the auto-play event, this fills the plain flex string slots rather than the Hc ones,
     * and the caller chooses the event name.
     */
    fun emitPlaybackFlexEvent(eventName: String, eventSource: String, description: String) {
        val flexEvent = FlexEvent.builder(eventName)
            .withFlexStr1(eventSource)
            .withFlexStr2(description)
            .build()
        MetricsHolder.getManager().handleEvent(flexEvent)
    }

    /**
     * Owned playlists are looked up by LUID, which needs a Context, so a null context yields null.
     * Shared playlists are resolved without a context.
     */
    fun generateUserPlaylistContentUri(context: Context?, contentMetadata: UserPlaylistMetadata): Uri? {
        val playlistUri: Uri?
        if (contentMetadata.isOwned) {
            playlistUri = if (context == null) null else MediaProvider.UdoPlaylists.getContentUriFromLuid(
                context,
                "cirrus",
                contentMetadata.playlistId
            )
        } else {
            playlistUri = MediaProvider.SharedUserPlaylists.getContentUri("cirrus", contentMetadata.playlistId)
        }
        // The tracks path is appended to either base URI. A null base URI gives a null result
        // instead of a partial URI.
        return if (playlistUri != null) MediaProvider.UdoPlaylists.Tracks.appendTracksToUri(playlistUri) else null
    }

    /**
     * User playlists are identified by playlistId, not asin. A station whose URI passes
     * isStationFromAnything is treated as a seed id, and any other station as a plain station key.
     * Metadata of other types returns null.
     */
    fun getEntityIdentifier(contentMetadata: ContentMetadata): PlayableEntityIdentifier? {
        return when (contentMetadata) {
            is TrackMetadata -> PlayableEntityIdentifier(contentMetadata.asin, PlayableEntityIdentifierType.ASIN)
            is AlbumMetadata -> PlayableEntityIdentifier(
                contentMetadata.asin,
                PlayableEntityIdentifierType.ASIN
            )
            is PlaylistMetadata -> PlayableEntityIdentifier(
                contentMetadata.asin,
                PlayableEntityIdentifierType.ASIN
            )
            is UserPlaylistMetadata -> PlayableEntityIdentifier(
                contentMetadata.playlistId,
                PlayableEntityIdentifierType.PLAYLIST_ID
            )
            is ArtistMetadata -> PlayableEntityIdentifier(
                contentMetadata.asin,
                PlayableEntityIdentifierType.ASIN
            )
            is StationMetadata -> if (MediaProvider.Station.isStationFromAnything(contentMetadata.uri)) PlayableEntityIdentifier(
                contentMetadata.key,
                PlayableEntityIdentifierType.STATION_SEED_ID
            ) else PlayableEntityIdentifier(
                contentMetadata.key,
                PlayableEntityIdentifierType.STATION_KEY
            )
            else -> null
        }
    }

    /**
     * Returns the string form of the seed category for the same subtypes. Note that a user
     * playlist maps to TRACK_LIST_SEED here, while getEntityIdentifier gives it the PLAYLIST_ID
     * type. Returns null for unmatched metadata, just as getEntityIdentifier does.
     */
    fun getIdentifierType(contentMetadata: ContentMetadata): String? {
        return when (contentMetadata) {
            is TrackMetadata -> "TRACK_SEED"
            is AlbumMetadata -> "ALBUM_SEED"
            is PlaylistMetadata -> "PLAYLIST_SEED"
            is UserPlaylistMetadata -> "TRACK_LIST_SEED"
            is StationMetadata -> if (MediaProvider.Station.isStationFromAnything(contentMetadata.uri)) "STATION_SEED_ID" else "STATION_KEY"
            is ArtistMetadata -> "ARTIST_SEED"
            else -> null
        }
    }

    fun isOnDemandPlaylist(contentMetadata: PlaylistMetadata): Boolean {
        // All three checks must pass. Because && short-circuits, the on-demand playlist service is
        // only queried after the capability flag and the subscription check both succeed.
        return AmazonApplication.getCapabilities().isOnDemandPlaylistsEnabled && UserSubscriptionUtil.getUserSubscription().isNightwingOnly && GetOnDemandPlaylistsService.get()
            .isOnDemandPlaylist(contentMetadata.asin)
    }

    /**
     * The interaction type defaults to TAP, so most callers pass only the action, page and
     * optional block reference.
     */
    fun sendClickEvent(
        actionType: ActionType?,
        pageType: PageType,
        blockRef: String?,
        interactionType: InteractionType = InteractionType.TAP
    ) {
        val uiClickEvent: UiClickEvent
        // The two builds differ only in the block reference, which is set only when it is
        // non-null. The event time is taken when this method runs, not when the click itself
        // happened.
        uiClickEvent = if (blockRef != null) {
            UiClickEvent.builder(actionType)
                .withBlockRef(blockRef)
                .withInteractionType(interactionType)
                .withEventTime(System.currentTimeMillis())
                .withPageType(pageType)
                .build()
        } else {
            UiClickEvent.builder(actionType)
                .withInteractionType(interactionType)
                .withEventTime(System.currentTimeMillis())
                .withPageType(pageType)
                .build()
        }
        MetricsHolder.getManager().handleEvent(uiClickEvent)
    }
}
