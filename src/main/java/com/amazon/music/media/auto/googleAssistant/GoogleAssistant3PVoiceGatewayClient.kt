/*
 * Sends a parsed voice search to the music 3P media gateway over Apollo GraphQL and reports the
 * outcome through a GoogleAssistantListener. onPlayFromSearch builds the request from the voice
 * query together with the stored explicit-language filter setting, then hands it to
 * playMusicQuery. playMusicQuery runs the Rx call on the io scheduler and forwards either the
 * recommendations or an error kind. Both subscription and observation use Schedulers.io(), so
 * listener callbacks arrive on io threads rather than the main thread.
 */
package com.amazon.music.media.auto.googleAssistant

import com.amazon.music.media.auto.util.AutoLog
import com.amazon.music.media.auto.util.CredentialStorage
import com.amazon.music3pmediagateway.apollo.type.GoogleAssistantInput
import com.amazon.music3pmediagateway.apollo.type.MusicSettingsInput
import com.amazon.music3pmediagateway.apollo.type.SettingsInput
import com.amazon.music3pmediagateway.provider.GoogleAssistantVoiceApolloRxClient
import com.apollographql.apollo.ApolloClient
import io.reactivex.rxjava3.schedulers.Schedulers

class GoogleAssistant3PVoiceGatewayClient(
    private val apolloClient: ApolloClient,
    val googleAssistantListener: GoogleAssistantListener,
    private val credentials: CredentialStorage.GoogleAssistantGatewayCredentials?
)
{
    companion object
    {
        private val TAG = GoogleAssistant3PVoiceGatewayClient::class.java.simpleName
    }

    /**
     * A null input returns before any logging or network call is made.
     */
    private fun playMusicQuery(googleAssistantInput: GoogleAssistantInput?)
    {
        if (googleAssistantInput == null) return
        // Records the start time for the latency that is logged after a successful emission, and
        // the error path logs no latency.
        val start = System.currentTimeMillis()
        AutoLog.debug(TAG, "Calling Music3PMediaGateway")
        AutoLog.debug(TAG, "Request to Music3PMediaGateway $googleAssistantInput")
        GoogleAssistantVoiceApolloRxClient.playMusicQuery(
            googleAssistantInput,
            apolloClient
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { response ->
                    val recommendForGoogleAssistant =
                        response.data?.recommendForGoogleAssistant
                    // A response whose data is missing and a response whose
                    // recommendForGoogleAssistant field is missing both end here as
                    // GATEWAY_NULL_RESPONSE, with no message.
                    if (recommendForGoogleAssistant != null) {
                        googleAssistantListener.onMediaGatewayResponse(recommendForGoogleAssistant)
                    } else {
                        AutoLog.error(
                            TAG,
                            "Null response data from Music3PMediaGateway response"
                        )
                        googleAssistantListener.onError(GoogleAssistantError.GATEWAY_NULL_RESPONSE)
                    }
                    AutoLog.debug(TAG, "Data from Music3PMediaGateway ${response.data}")
                    // Elapsed wall-clock milliseconds since the call was made, so a start of 1000
                    // and a response at 1350 logs 350.
                    val gatewayResponseLatency = System.currentTimeMillis() - start
                    AutoLog.debug(TAG, "Gateway latency log: Got response from Music3PMediaGateway $gatewayResponseLatency")
                },
                { error ->
                    AutoLog.error(TAG, "Unknown error fetching data from music 3p media gateway", error)
                    // Every Rx error maps to GATEWAY_SERVER_ERROR, and the throwable's message is
                    // passed along even when it is null.
                    googleAssistantListener.onError(GoogleAssistantError.GATEWAY_SERVER_ERROR, error.message)
                }
            )
    }

    fun onPlayFromSearch(voiceSearchQuery: GoogleAssistantVoiceSearchQuery)
    {
        // When no credentials are stored, the explicit-language filter defaults to off.
        val musicInput = MusicSettingsInput(credentials?.isExplicitLanguageFilterEnabled ?: false)

        val queryInput = voiceSearchQuery.convertToGoogleNLUInput()

        playMusicQuery(GoogleAssistantInput(SettingsInput(musicInput), queryInput))
    }
}
