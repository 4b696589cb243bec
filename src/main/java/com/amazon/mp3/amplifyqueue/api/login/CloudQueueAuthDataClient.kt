/*
 * Builds an API Gateway client once, using marketPlace as its endpoint, and uses it to request
 * connection info for one customer and device. Each request sends the access token fetched from
 * the authentication provider at call time.
 */
package com.amazon.mp3.amplifyqueue.api.login

import android.util.Log
import com.amazon.digitalmusicxp.types.ConnectionInfoRequestBody
import com.amazon.digitalmusicxp.types.ConnectionInfoResponse
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory

class CloudQueueAuthDataClient(
    private val customerId: String,
    private val deviceId: String,
    private val deviceType: String,
    marketPlace: String,
    private val authProvider: AuthenticationProvider
) {
    companion object {
        private val TAG = CloudQueueAuthDataClient::class.simpleName
    }

    private val apiClientFactory = ApiClientFactory()
    /**
     * marketPlace is used only to build the client and is not kept as a field.
     */
    private val apiClient = apiClientFactory.endpoint(marketPlace)
        .build(CloudQueueAPIGatewayClient::class.java)

    fun getConnectionInfoResponse(): ConnectionInfoResponse? {
        val request = ConnectionInfoRequestBody(customerId)
        val accessToken = authProvider.accessTokenBlocking
        // With no token the request is skipped and null is returned, so callers must handle a null
        // response.
        if (accessToken == null) {
            Log.e(TAG, "fail to make api call to get connection info")
            return null
        }
        return apiClient.getConnectionInfoPost(customerId, deviceType, deviceId, accessToken, request)
    }
}
