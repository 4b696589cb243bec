/*
 * Fetches on-demand playlists for one customer and device. It pairs a fresh OAuth token with
 * header values fixed at construction. The constructor picks the regional endpoint once and builds
 * the proxy. Each getOnDemandPlaylists call then waits for the token and calls the proxy. It
 * returns the parsed reply, or null after logging and recording an auth failure.
 */
package com.amazon.mp3.ondemandplaylists.service

import android.util.Log
import com.amazon.mp3.ondemandplaylists.api.model.GetOnDemandPlaylistsResponse
import com.amazon.mp3.ondemandplaylists.metrics.GetOnDemandPlaylistsMetricsUtil
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.OAuthInfo
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory

internal class UsherServiceClient(private val customerId: String?,
                         private val deviceId: String?,
                         private val deviceType: String?,
                         private val musicTerritory: String?,
                         private val eligibilityTier: String?,
                         private val region: String?,
                         private val authProvider: AuthenticationProvider) {

    private val apiClientFactory = ApiClientFactory()
    private val usherEndpointFactory = UsherEndpointFactory()
    private val apiClient: UsherServiceAPIGatewayClient

    /**
     * Runs after the factories above are created; the region is resolved only here, so a client
     * never changes endpoint.
     */
    init {
        apiClient = apiClientFactory.endpoint(
            usherEndpointFactory.getUsherServiceEndpoint(region)
        ).build(UsherServiceAPIGatewayClient::class.java)
    }

    fun getOnDemandPlaylists():GetOnDemandPlaylistsResponse? {
        // Blocks the calling thread until the provider answers. The proxy call below also runs
        // synchronously on that thread.
        val oAuthOutcome : Outcome<OAuthInfo> = authProvider.oAuthInfoBlocking

        // Any outcome other than Success takes the null path. Exceptions thrown by the service
        // call are not caught here and reach the caller.
        if (oAuthOutcome is Outcome.Success) {
            return apiClient.getOnDemandPlaylists(customerId, deviceType, deviceId,
                                                oAuthOutcome.value.accessToken, musicTerritory, eligibilityTier)
        } else {
            Log.e(TAG, "Failed to authenticate customerId: $customerId and deviceId: $deviceId in musicTerritory: $musicTerritory")
            GetOnDemandPlaylistsMetricsUtil.trackFailureEvent(GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_AUTH)
            return null
        }
    }

    companion object {
        private val TAG = UsherServiceClient::class.simpleName
    }
}
