/*
 * Plays a queue named by a page token in a voice deeplink's path. The token is required. When
 * UserSubscriptionUtil.isNightwingOnly() is true, it seeds a cloud station via
 * FreeTierPlaybackUtil; otherwise StationItemProvider turns it into a station item that
 * StationUtils plays. Both paths tag playback with the collection id derived from the playback
 * session, and this handler sets no repeat mode.
 */
package com.amazon.mp3.voice.deeplink

import android.content.Context
import android.net.Uri

import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

import java.net.MalformedURLException

class VoiceQueueDeeplinkHandler : VoiceDeeplinkHandler{

    override val metricName : String
        get() = "Queues"

    override val urlRegex : String
        get() = "/queues" + "(/.*)?"

    

    private fun playFreeTierStation(context : Context, pageToken : String, startPlayBack : Boolean, playbackSessionId : String) {

        // Two collection ids go to the station call: first the one derived from the session id,
        // then a fixed station-key id.
        val collectionIdList = ArrayList<MediaCollectionId>().apply {
            add(getMediaCollectionId(playbackSessionId))
            add(MediaCollectionId(MediaCollectionId.Type.STATION_KEY, "ALEXA_INITIATED_DYNAMIC_QUEUE"))
        }

        // The identifier list is null here and the page token is passed instead, with
        // AMF_STATION_SEED as the collection type.
        FreeTierPlaybackUtil.playCloudStation(
             context,
            ControlSource.ALEXA,
            null,
            pageToken,
            startPlayBack,
            false,
            shouldStartFullScreenForFreeTier(),
            PlaybackPageType.SFA,
            Clock.now(),
            null,
            MediaCollectionType.AMF_STATION_SEED,
            false,
            null,
            collectionIdList,
            null
        )
    }

    @Throws(MalformedURLException::class)
    override fun handle(context : Context, uri : Uri, startPlayback : Boolean, playbackSessionId : String) {

        Log.info(TAG, "Handle queues deeplink:$uri")

        val pageToken : String =
                findSegmentAfter(uri, "queues") ?: throw MalformedURLException("MissingPageToken").also { Log.error(TAG, "Cannot find page token")}
        Log.debug(TAG, "Page Token:$pageToken")

        if (UserSubscriptionUtil.isNightwingOnly()) {
            playFreeTierStation(context, pageToken, startPlayback, playbackSessionId)
        } else {
            val stationItemProvider = StationItemProvider()
            // The page token is resolved to a station item, which is then played with the Alexa
            // control source and the EXTERNAL page type.
            val stationItem = stationItemProvider.getStationItemWithPageToken(context, pageToken)
            StationUtils.playStation(context, stationItem, ControlSource.ALEXA, startPlayback, false,
                                                        PlaybackPageType.EXTERNAL, getMediaCollectionId(playbackSessionId), Clock.now(), null, null, null)
        }
    }

    companion object {
        private val TAG = VoiceQueueDeeplinkHandler::class.simpleName
    }
}
