/*
 * Handles media searches from the car's voice assistant. It parses the search into a query, gets
 * an access token and calls a GraphQL media gateway on an IO coroutine scope, then starts playback
 * of the first recommendation the gateway returns. onMediaSearch stores the parsed query in
 * voiceSearchQuery, and onMediaGatewayResponse later reads it to send a voice search metrics
 * event. Failures go through onError, which cancels work in searchScope and emits a failure
 * metric. Nothing is requested unless the GOOGLE_ASSISTANT_VOICE feature gate is enabled.
 */
package com.amazon.mp3.auto

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.map.DeviceAttributesQuery
import com.amazon.mp3.auto.googleAssistant.ThirdPartyVoiceAssistantName
import com.amazon.mp3.auto.playback.ContentMetadataPlaybackHandler
import com.amazon.mp3.capability.PlatformNameProvider
import com.amazon.mp3.config.ApplicationAttributes
import com.amazon.mp3.net.UserAgent
import com.amazon.mp3.platform.providers.AuthenticationProviderImpl
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.music.featuregating.configuration.Configuration
import com.amazon.music.media.auto.feature.AutomotiveFeature
import com.amazon.music.media.auto.googleAssistant.GoogleAssistant3PVoiceGatewayClient
import com.amazon.music.media.auto.googleAssistant.GoogleAssistantError
import com.amazon.music.media.auto.googleAssistant.GoogleAssistantListener
import com.amazon.music.media.auto.googleAssistant.GoogleAssistantVoiceSearchQuery
import com.amazon.music.media.auto.googleAssistant.GoogleAssistantVoiceSearchUtility
import com.amazon.music.media.auto.googleAssistant.Music3PMediaGatewayConfig
import com.amazon.music.media.auto.googleAssistant.VoiceGatewayContentMetadataConverter
import com.amazon.music.media.auto.util.CredentialStorage
import com.amazon.music.media.auto.util.GoogleAssistantMetricsUtil
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.config.OnMediaSearchHandler
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.OAuthInfo
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.ConfigurationProvider
import com.amazon.music.platform.providers.FeatureGateProvider
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music3pmediagateway.ApolloHeaderContext
import com.amazon.music3pmediagateway.apollo.RecommendForGoogleAssistant
import com.amazon.music3pmediagateway.provider.Music3PMediaGatewayApolloClientProvider

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class GoogleAssistantSearchHandler(
        private val featureGateProvider: FeatureGateProvider?,
        private val context: Context,
        private val mediaSession: MediaSessionCompat
) : GoogleAssistantListener, OnMediaSearchHandler {
    private val TAG = GoogleAssistantSearchHandler::class.java.simpleName
    private var voiceSearchQuery: GoogleAssistantVoiceSearchQuery? = null
    /**
     * Lazily created scope on the IO dispatcher that carries its own Job. cancelChildren in
     * onError and onMediaSearch therefore cancels every launched search and any track playback
     * given this scope, while the scope stays usable for later launches.
     */
    private val searchScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO) }

    private suspend fun getAccessToken(): String? {
        val authTokenResponse = AuthenticationProviderImpl(context).getOAuthInfo()

        // On any outcome other than Success this logs, reports AUTH_TOKEN_FAILURE through onError
        // and returns null. The ?.let in onMediaSearch then skips building the gateway request.
        val accessToken = if (authTokenResponse is Outcome.Success) {
            (authTokenResponse.value as OAuthInfo).accessToken
        } else {
            Log.error(AutoMusicService.TAG, "Failed to get authToken")
            onError(GoogleAssistantError.AUTH_TOKEN_FAILURE)
            null
        }

        return accessToken
    }

    /**
     * Result has the form deviceType:version/timestamp::google.requestId/0, so a request id of r1
     * gives a string ending in ::google.r1/0; the timestamp comes from getDateTime and contains
     * the device serial number.
     */
    fun generateUtteranceId(requestId: String): String {
        val deviceType: String = AccountCredentialStorage.get(context).deviceType
        val version: String = ApplicationAttributes.getInstance(context).version

        return deviceType + ":" + version + "/" + getDateTime() + "::google." + requestId + "/0"
    }

    fun getContentMetadata(recommendForGoogleAssistant: RecommendForGoogleAssistant.Recommendation): List<ContentMetadata> {
        // A null converter result becomes an empty list and null entries are dropped, so callers
        // only need an isEmpty check.
        return VoiceGatewayContentMetadataConverter(context, ContentPlaybackUtils).convert(recommendForGoogleAssistant)?.filterNotNull() ?: emptyList()
    }

    // The device serial number is embedded as a quoted literal in the date pattern
    fun getDateTime(): String {
        val deviceSerialNumber = DeviceAttributesQuery(context).fetchDeviceSerialNumber().toString()
        val timeFormat = "yyyy/MM/dd/HH/'$deviceSerialNumber'/mm:ss"
        // A new formatter is built on each call with the default locale and time zone, so the
        // timestamp is local time at the moment of the call.
        val sdf = SimpleDateFormat(timeFormat)
        return sdf.format(Date())
    }

    fun getPlaybackInstanceId(): String {
        return Playback.getInstance().playbackConfig.getPlaybackInstanceId().toString()
    }

    override fun onError(error: GoogleAssistantError, errorMessage: String?) {
        Log.error(TAG, "onError: Setting error playback state for error {} message {}", error, errorMessage)
        // Stops both an in-flight gateway search and any playback work that
        // ContentMetadataPlaybackHandler launched in searchScope.
        searchScope.coroutineContext.cancelChildren()
        GoogleAssistantMetricsUtil.emitGoogleAssistantVoiceFailedMetric(error, errorMessage,TAG)
    }

    override fun onMediaGatewayResponse(recommendForGoogleAssistant: List<RecommendForGoogleAssistant.Recommendation>) {
        Log.debug(TAG, "Handling response from Music3PMediaGateway $recommendForGoogleAssistant")
        // Only the first recommendation is used. An empty list counts as a gateway failure and
        // returns before the metrics event is sent.
        if (recommendForGoogleAssistant.isEmpty())  {
            onError(GoogleAssistantError.GATEWAY_NULL_RESPONSE, "Gateway response was null or empty")
            return
        }
        val firstItem = recommendForGoogleAssistant.first()
        val metadata = getContentMetadata(firstItem)
        if (metadata.isNotEmpty()) {
            try {
                Log.debug(TAG,"Entity for playback: $firstItem" )
                val firstMetadata = metadata.first()
                // If the first item is a track, the whole list goes to handleTrackList. A single
                // non-track item goes to handle. Two or more items whose first is not a track are
                // reported as PLAYBACK_ERROR. For example, [Track, Track] plays as a list, [Album]
                // plays the album, and [Album, Playlist] fails.
                when {
                    firstMetadata is TrackMetadata -> {
                        ContentMetadataPlaybackHandler(context, carModeQueueManager = null, trackPlaybackScope = searchScope).handleTrackList(metadata, true, true)
                    }
                    (metadata.size == 1) -> {
                        ContentMetadataPlaybackHandler(context, carModeQueueManager = null, trackPlaybackScope = searchScope).handle(firstMetadata, true, true)
                    }
                    else -> {
                        Log.error(TAG, "Unsupported metadata type received from converter ", firstMetadata)
                        onError(GoogleAssistantError.PLAYBACK_ERROR, "Unsupported metadata $firstMetadata")
                    }
                }
            } catch (exception: Exception) {
                // Exceptions thrown while starting playback become PLAYBACK_ERROR instead of
                // propagating out of the callback.
                Log.error(TAG,"Error starting playback {}", metadata, exception)
                onError(GoogleAssistantError.PLAYBACK_ERROR, "Unknown runtime playback error ${exception.message}")
            }
        } else {
            Log.error(TAG, "Cannot start playback for null metadata for response {}", firstItem)
            onError(GoogleAssistantError.PLAYBACK_ERROR, "Metadata was null or empty for $firstItem")
        }
        // Sent whenever a query was parsed, even if playback above failed. The utterance id ties
        // the event to the recommendation's requestId.
        this.voiceSearchQuery?.let {
            MetricsLogger.sendThirdPartyVoiceSearchEvent(
                    ThirdPartyVoiceAssistantName.GOOGLE_ASSISTANT.name,
                    it.query,
                    it.album,
                    it.artist,
                    it.genre,
                    it.playlist,
                    it.title,
                    it.focus,
                    getPlaybackInstanceId(),
                    generateUtteranceId(firstItem.requestId)
            )
        }
    }

    override fun onMediaSearch(query: String?, bundle: Bundle?, startPlayback: Boolean) {
        // Overwritten on every search, and set to null when parsing fails. In that case nothing
        // else runs, and a later gateway response sends no metrics event.
        voiceSearchQuery = GoogleAssistantVoiceSearchUtility.parseOnPlayFromSearch(bundle, query)
        voiceSearchQuery?.apply {
            // Falls back to the global provider registry when no gate provider was passed to the
            // constructor.
            val featureGateProviderInstance = featureGateProvider
                    ?: Providers.get(FeatureGateProvider::class.java)
            Log.debug(TAG, "Log Feature gate provider to confirm it's bootstrapped", featureGateProviderInstance)
            if (AutomotiveFeature.GOOGLE_ASSISTANT_VOICE.isEnabled(featureGateProviderInstance)) {
                Log.debug(TAG,"Google Assistant 3P voice gateway feature gate is ON. Calling the 3p voice gateway")
                // An earlier search still running in this scope is cancelled before the new one
                // starts.
                searchScope.coroutineContext.cancelChildren()
                searchScope.launch {
                    getAccessToken()?.let { authToken ->
                        val playbackInstanceId = getPlaybackInstanceId()
                        val userAgent = UserAgent.getUserAgent()
                        val version = ApplicationAttributes.getInstance(AmazonApplication.getContext()).version
                        val platformNameForUserAgent = PlatformNameProvider.getPlatformNameForUserAgent()
                        val osVersion = Build.VERSION.RELEASE
                        val sdkInt = Build.VERSION.SDK_INT.toString()
                        // Bundles the access token with client details (user agent, playback
                        // instance id, app version, platform name, OS release and SDK level) for
                        // the Apollo client.
                        val apolloHeaderContext = ApolloHeaderContext(authToken, userAgent, playbackInstanceId, version, platformNameForUserAgent, osVersion, sdkInt)
                        // Looks up the registered configuration provider, if any, to pick the GraphQL endpoint
                        val configurationProvider = Providers.providerInstances.get(ConfigurationProvider::class.getOriginalClassName()!!) as? ConfigurationProvider
                        // This handler is passed as the client's GoogleAssistantListener. The
                        // endpoint is chosen from the configuration provider only when it is also
                        // a Configuration; otherwise getGraphQLEndpoint receives null.
                        GoogleAssistant3PVoiceGatewayClient(
                                Music3PMediaGatewayApolloClientProvider.getApolloClient(
                                        Music3PMediaGatewayConfig.getGraphQLEndpoint(
                                                (configurationProvider as? Configuration)),
                                        apolloHeaderContext),
                                this@GoogleAssistantSearchHandler as GoogleAssistantListener,
                                CredentialStorage.GoogleAssistantGatewayCredentials(AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled)).onPlayFromSearch(this@apply)
                    }
                }
            } else {
                // With the gate off, the parsed query is still stored but no request is made.
                Log.debug(TAG,"Google Assistant 3P voice gateway feature gate is OFF")
            }
        }
    }
}
