/*
 * Starts playback of a station from its metadata, choosing between a plain station and a station
 * seeded from other content. playStation checks the station URI and either hands off to startSFA,
 * or records a PLAY_STATION click event and passes a converted station to StationUtils. startSFA
 * resolves an entity identifier from the metadata and records its own click event. It then seeds
 * the station either from a user playlist's track ASINs or from the identifier itself. In both
 * paths a content title is passed as the extra control source only during car mode playback.
 */
package com.amazon.mp3.auto.playback

import android.content.Context
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.auto.VoiceUtil
import com.amazon.mp3.auto.carmode.CarModePresetsUtility
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.cloudqueue.CloudQueuePlaybackUtil
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PlaybackHandlerUtil
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata

object StationPlaybackUtil {

    private val TAG = StationPlaybackUtil::class.java.simpleName

    fun playStation(contentMetadata: StationMetadata, context: Context
                    , playbackPageType: PlaybackPageType, pageType: PageType,
                    isFullScreen: Boolean = false, isVoiceInitiated: Boolean, playbackListener: PlaybackListener? = null)
    {
        // Station-from-anything URIs go to startSFA, which sends its own
        // START_STATION_FROM_ANYTHING click event, so no PLAY_STATION event is sent for them;
        // playbackListener is not passed along this branch.
        if (MediaProvider.Station.isStationFromAnything(contentMetadata.uri)) {
            startSFA(contentMetadata, context, playbackPageType, pageType, isFullScreen, isVoiceInitiated)
        } else {
            VoiceUtil.sendClickEvent(
                ActionType.PLAY_STATION,
                pageType,
                contentMetadata.viewId,
                isVoiceInitiated
            )
            var station = PrimeItemsTransformationUtil.convertToStation(contentMetadata)
            // Only car mode playback gets the content title as the extra control source; every
            // other page type passes null.
            val controlSource =
                if (CloudQueuePlaybackUtil.isCarModePlayback(playbackPageType)) CarModePresetsUtility.getContentTitle(contentMetadata) else null
            StationUtils.playStation(context, station, VoiceUtil.getControlSource(isVoiceInitiated), controlSource, isFullScreen, playbackPageType, playbackListener, isVoiceInitiated)
        }
    }


    fun startSFA(contentMetadata: ContentMetadata, context: Context
                    , playbackPageType: PlaybackPageType, pageType: PageType,
                 isFullScreen: Boolean = false, isVoiceInitiated: Boolean) {
        val identifier = PlaybackHandlerUtil.getEntityIdentifier(contentMetadata)
        // Without an identifier, no click event is recorded and no playback starts.
        if (identifier == null) {
            Log.error(
                TAG,
                "Cannot start SFA for " + contentMetadata + " because of null identifier"
            )
            return
        }
        VoiceUtil.sendClickEvent(
            ActionType.START_STATION_FROM_ANYTHING,
            pageType,
            contentMetadata.viewId,
            isVoiceInitiated
        )
        val controlSource =
            if (CloudQueuePlaybackUtil.isCarModePlayback(playbackPageType)) CarModePresetsUtility.getContentTitle(
                contentMetadata
            ) else null
        // User playlists seed the station with the ASINs of their tracks, looked up by playlist
        // id, instead of the identifier; a null or empty list stops here, after the click event
        // was already sent.
        if (contentMetadata is UserPlaylistMetadata) {
            val trackASINS =
                StationUtils.getAsinListSeedFromUserPlaylistLuid(context, contentMetadata.playlistId)
            if (trackASINS == null || trackASINS.isEmpty()) {
                Log.error(
                    TAG,
                    "get null or empty track ASINs"
                )
                return
            }
            StationUtils.startSFA(
                context,
                VoiceUtil.getControlSource(isVoiceInitiated),
                StationUtils.convertAsinsToTracks(trackASINS),
                PlaybackHandlerUtil.getIdentifierType(contentMetadata),
                controlSource, isFullScreen, playbackPageType, null, isVoiceInitiated
            )
        } else {
            // Every other content type seeds the station from the identifier string and its
            // identifier type.
            StationUtils.startSFA(
                context,
                identifier.identifier,
                PlaybackHandlerUtil.getIdentifierType(contentMetadata),
                VoiceUtil.getControlSource(isVoiceInitiated),
                controlSource,
                true,
                isFullScreen, playbackPageType, null, isVoiceInitiated
            )
        }
    }

}
