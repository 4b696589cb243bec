/*
 * Handles voice deeplinks whose path names a cloud queue. It takes the segment after "cloudqueues"
 * as the queue id and passes it to VoiceDeeplinkPlaybackUtil.startCQPlayback, together with the
 * Alexa session's collection id and a full-screen flag.
 */
package com.amazon.mp3.voice.deeplink

import android.content.Context
import android.net.Uri
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.util.Log
import com.amazon.music.media.auto.util.AutomotiveServiceUtil
import java.net.MalformedURLException

/**
 * Deeplink handler for cloud queue deeplinks
 */
class VoiceCloudQueueDeeplinkHandler : VoiceDeeplinkHandler {
    companion object {
        private val TAG = VoiceCloudQueueDeeplinkHandler::class.simpleName
    }

    /**
     * Matches "/cloudqueues" alone or followed by a subpath, after the resolver's prefix. A bare
     * "/cloudqueues" still matches here, but handle then throws MissingQueueId.
     */
    override val urlRegex: String
        get() = "/cloudqueues(/.*)?"

    override val metricName: String = "CloudQueues"

    override fun shouldPlayFullScreen(uri: Uri): Boolean {
        // Do not start full screen for cqs in auto/car mode.
        return if (CarModeUtility.isInCarMode() || AutomotiveServiceUtil.isAutomotiveServiceRunning
        ) {
            false
        } else super.shouldPlayFullScreen(uri)
    }

    @Throws(MalformedURLException::class)
    override fun handle(context: Context, uri: Uri, startPlayback: Boolean, playbackSessionId: String) {
        Log.info(TAG, "Handle cloud queue  deeplink: $uri")
        val queueIdWithQueryParams = findSegmentAfter(uri, "cloudqueues")
        // The resolver rewrites "?index" to "&index", so this segment can carry trailing
        // parameters; for example, "q1&index=2" gives "q1". The result is null only when no
        // segment follows "cloudqueues".
        val queueId = queueIdWithQueryParams?.split("&")?.firstOrNull()
        if (queueId == null) {
            Log.error(TAG, "Cannot find queueId")
            throw MalformedURLException("MissingQueueId")
        }
        Log.debug(TAG, "QueueId: $queueId")
        VoiceDeeplinkPlaybackUtil().startCQPlayback(
            context, queueId, getMediaCollectionId(playbackSessionId), shouldPlayFullScreen(uri)
        )
    }
}
