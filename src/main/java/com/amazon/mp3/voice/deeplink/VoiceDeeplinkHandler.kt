package com.amazon.mp3.voice.deeplink

import android.content.Context
import android.net.Uri
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.music.media.auto.util.AutomotiveServiceUtil
import com.amazon.music.media.playback.MediaCollectionId
import java.net.MalformedURLException

/**
 * This interface has all the methods that every deeplink handler needs to implement
 */
interface VoiceDeeplinkHandler {

    /**
     * @return the URL regex for this type of deeplink, relative to the resolver's path prefix
     */
    val urlRegex: String
    val metricName: String

    /**
     * Handle the deeplink
     * @param context The context needed to start activities
     * @param uri The deeplink
     * @param startPlayback Whether playback should start right away
     * @param playbackSessionId The Alexa playback session id
     * @throws MalformedURLException If the deeplink is not able to be played
     */
    @Throws(MalformedURLException::class)
    fun handle(context: Context, uri: Uri, startPlayback: Boolean, playbackSessionId: String)

    /**
     * Returns the path segment that follows [segment], or null if there is none.
     */
    fun findSegmentAfter(uri: Uri, segment: String): String? {
        val urlSegment = uri.pathSegments
        for (i in urlSegment.indices) {
            // The bound check skips a match in the last segment, so "/a/cloudqueues" yields null;
            // the first match wins.
            if (urlSegment[i] == segment && i < urlSegment.size - 1) {
                return urlSegment[i + 1]
            }
        }
        return null
    }

    fun getMediaCollectionId(playbackSessionId: String): MediaCollectionId {
        return MediaCollectionId(MediaCollectionId.Type.ALEXA_PLAYBACK_SESSION_ID, playbackSessionId)
    }

    /**
     * True when "repeat=all" is given, despite the name.
     */
    fun isRepeatOne(uri: Uri): Boolean {
        return "all" == uri.getQueryParameter("repeat")
    }

    /**
     * Needs an exact "do=shuffle"; a combined value such as "shuffle,playfull" gives false here.
     */
    fun isShuffleOn(uri: Uri): Boolean {
        return "shuffle" == uri.getQueryParameter("do")
    }

    /**
     * True for any "do" value containing "playfull"; false when "do" is absent.
     */
    fun shouldPlayFullScreen(uri: Uri): Boolean {
        return uri.getQueryParameter("do")?.contains("playfull") ?: false
    }

    /**
     * Full screen is allowed only when neither car mode nor the automotive service is active.
     */
    fun shouldStartFullScreenForFreeTier() = !CarModeUtility.isInCarMode() && !AutomotiveServiceUtil.isAutomotiveServiceRunning
}
