package com.amazon.mp3.voice.deeplink

import android.content.Context
import android.net.Uri
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.ArrayList
import kotlin.text.Regex
import org.apache.commons.lang3.Validate

/**
 * This class handles alexa deeplinks
 */
class VoiceDeeplinkResolver {
    /**
     * @return a list all the supported handlers for the deeplinks
     */
    private val supportedDeeplinkHandlers: List<VoiceDeeplinkHandler>
        get() {
            // A fresh list is built on every access; order decides priority because resolve stops
            // at the first handler whose regex matches.
            val supportedDeeplinkHandlers: MutableList<VoiceDeeplinkHandler> = ArrayList()
            supportedDeeplinkHandlers.add(VoiceCloudQueueDeeplinkHandler())
            supportedDeeplinkHandlers.add(VoiceAlbumDeeplinkHandler())
            supportedDeeplinkHandlers.add(VoicePlaylistDeeplinkHandler())
            supportedDeeplinkHandlers.add(VoiceStationDeeplinkHandler())
            supportedDeeplinkHandlers.add(VoiceLibraryArtistDeeplinkHandler())
            supportedDeeplinkHandlers.add(VoiceLibraryAlbumDeeplinkHandler())
            supportedDeeplinkHandlers.add(VoiceLibraryPlaylistDeeplinkHandler())
            supportedDeeplinkHandlers.add(VoiceQueueDeeplinkHandler())
            return supportedDeeplinkHandlers
        }

    /**
     *
     * Returns true if the resolver can resolver the deeplink
     * Primary requirement that the scheme is alexa
     *
     * @param uri that we should resolved
     * @return true if its can be resolved
     */
    fun canResolve(uri: Uri): Boolean {
        // Checked before the uri, so with Alexa disabled a null uri returns false rather than
        // failing validation.
        if (!AmazonApplication.getCapabilities().isAlexaEnabled) {
            Log.info(TAG, "Alexa is not enabled")
            return false
        }

        Validate.notNull(uri)
        return SCHEME == uri.scheme
    }

    /**
     *
     * Stops the current playback and clears the play queue.
     *
     * @param context The application context
     */
    fun prepareForPlayback(context: Context) {
        // Stops current playback and clears the queue before a handler starts new playback, so old
        // items never mix in; the next concurrency check is resolved automatically.
        PlaybackControllerProvider.getController(ControlSource.ALEXA).stop(ChangeReason.SOURCE_MODIFIED)
        PlayQueueSequencer.getInstance().clear()
        Playback.getInstance().getPlaybackController(ControlSource.ALEXA).autoResolveNextConcurrencyCheck()
    }

    /**
     * Resolves a alexa deeplink
     *
     * @param context context for starting activities
     * @param encodedUri the uri to resolve
     * @param isEmpPlayback True if the incoming deeplink was triggered by the EMP deeplink handler; False otherwise.
     */
    fun resolve(
        context: Context,
        encodedUri: Uri,
        playbackSessionId: String,
        isEmpPlayback: Boolean
    ) {
        Validate.notNull(encodedUri)

        if (isEmpPlayback) {
            sendMetric("aomEMPDeeplinkReceived")
        } else {
            sendMetric("alexaDeeplinkReceived")
        }



        Log.info(TAG, "Original Voice Deeplink:" + encodedUri)
        // The whole uri is decoded once, so an encoded "?" or "&" in the path becomes a real
        // separator before parsing.
        val decodedDeeplink = try {
            URLDecoder.decode(encodedUri.toString(), "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            Log.error(TAG, "Error while decoding the uri", e)
            encodedUri.toString()
        }
        // A second "?" before index would start a query value instead of a new parameter; turning
        // it into "&" makes index its own query parameter.
        val resolvedDeeplink = Uri.parse(decodedDeeplink.replace("?index", "&index"))
        Log.debug(TAG, "Resolved Voice Deeplink:" + resolvedDeeplink)

        val handled = supportedDeeplinkHandlers
            .any { deeplinkHandler ->
                if (Regex(PATH_PREFIX + deeplinkHandler.urlRegex).matches(resolvedDeeplink.path!!)) {
                    // Runs before the handler even if the handler later fails, so a failed
                    // deeplink still leaves playback stopped and the queue empty.
                    prepareForPlayback(context)

                    if (isEmpPlayback) {
                        sendMetric(
                            "aomEMPDeeplinkResolved", deeplinkHandler.metricName
                        )
                    } else {
                        sendMetric(
                            "alexaDeeplinkResolved", deeplinkHandler.metricName
                        )
                    }

                    try {
                        deeplinkHandler.handle(context, resolvedDeeplink, true, playbackSessionId)
                    } catch (e: Exception) {
                        Log.error(TAG, "Error while handling the deeplink", e)

                        if (isEmpPlayback) {
                            sendMetric("aomEMPDeeplinkHandlerError", e.message)
                        } else {
                            sendMetric("alexaDeeplinkHandlerError", e.message)
                        }
                    }
                    // Returning true stops any so later handlers are never tried.
                    true
                } else {
                    false
                }
            }


        if (!handled) {
            if (isEmpPlayback) {
                sendMetric("aomEMPDeeplinkUnResolved")
            } else {
                sendMetric("alexaDeeplinkUnResolved")
            }
            Log.error(TAG, "The deeplink was not handled")
        }
    }

    /**
     * Sends a FlexEvent metric for each deeplink attempt
     *
     * @param metricName Denotes the metric emitted in various checkpoints of the deeplink flow
     * @param additonalText If any. If none, defaults to empty string
     */
    fun sendMetric(metricName: String, additonalText: String? = "") {
        // The default empty string lets callers without detail still send flex string 1; null
        // messages from exceptions are passed as is.
        Log.verbose(TAG, "Sending Flex metric:%s", metricName)

        val builder = FlexEvent.builder(metricName)
        builder.withFlexStr1(additonalText)
        val flexEvent = builder.build()
        MetricsLogger.sendEvent(flexEvent)
    }

    companion object {
        private val TAG = VoiceDeeplinkResolver::class.simpleName

        private val SCHEME = "alexa"
        private val PATH_PREFIX = "/amznmp3:/"
    }
}
