/*
 * Turns a voice station deeplink into playback. handle parses the URI with StationDeeplinkParser
 * to get a station key, then picks a path based on the subscription check. When isNightwingOnly()
 * is true, the key is sent to FreeTierPlaybackUtil as a cloud station. Otherwise a
 * StationItemProvider lookup must find a station item before StationUtils.playStation runs. Both
 * paths mark the control source as ALEXA, stamp the current Clock time and derive the media
 * collection id from the playback session id.
 */
package com.amazon.mp3.voice.deeplink

import android.content.Context
import android.net.Uri

import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.destination.parser.StationDeeplinkParser
import com.amazon.music.media.auto.util.AutomotiveServiceUtil
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

class VoiceStationDeeplinkHandler : VoiceDeeplinkHandler {
    companion object {
        private val TAG = VoiceStationDeeplinkHandler::class.java.simpleName
    }

    override val metricName: String
        get() = "Station"

    /**
     * A new parser is built on each read, and it is the same parser class that handle uses, so the
     * pattern this handler matches and the parsing it applies come from one place.
     */
    override val urlRegex: String
        get() = StationDeeplinkParser().getUrlRegex()

    /**
     * The station key becomes a single STATION_KEY identifier. The full-screen choice here comes
     * from shouldStartFullScreenForFreeTier(), not from the uri-based shouldPlayFullScreen used on
     * the other path.
     */
    private fun playFreeTierStation(context: Context, stationName: String, startPlayback: Boolean, playbackSessionId: String) {
        val identifierList = listOf(
            PlayableEntityIdentifier(
                stationName,
                PlayableEntityIdentifierType.STATION_KEY
            )
        )

        FreeTierPlaybackUtil.playCloudStation(
            context,
            ControlSource.ALEXA,
            identifierList,
            null,
            startPlayback,
            true,
            shouldStartFullScreenForFreeTier(),
            PlaybackPageType.SFA,
            Clock.now(),
            null,
            null,
            true,
            null,
            getMediaCollectionId(playbackSessionId)
        )
    }

    override fun handle(context: Context, uri: Uri, startPlayback: Boolean, playbackSessionId: String) {
        Log.info(TAG, "Handle station deeplink:$uri")
        val request = StationDeeplinkParser().parse(uri)
        val stationKey = request.getStationKey()
        if (UserSubscriptionUtil.isNightwingOnly()) {
            playFreeTierStation(context, stationKey, startPlayback, playbackSessionId)
        } else {
            val provider = StationItemProvider()
            // If no station matches the key, stationItem is null and handle returns without
            // playing anything or logging the miss.
            var stationItem = provider.getStationItemWithKey(stationKey, "", "")
            if (stationItem != null) {
                StationUtils.playStation(
                    context,
                    stationItem,
                    ControlSource.ALEXA,
                    startPlayback,
                    shouldPlayFullScreen(uri),
                    PlaybackPageType.EXTERNAL,
                    getMediaCollectionId(playbackSessionId),
                    Clock.now(),
                    null,
                    null,
                    null
                )
            }
        }
    }

    /**
     * Car mode or a running automotive service always gives false. Only when neither is active
     * does the inherited uri-based rule decide.
     */
    override fun shouldPlayFullScreen(uri: Uri): Boolean {
        return if (CarModeUtility.isInCarMode() || AutomotiveServiceUtil.isAutomotiveServiceRunning) {
            false
        } else {
            super.shouldPlayFullScreen(uri)
        }
    }
}
