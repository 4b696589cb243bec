/*
 * Declares the remote playlists call as an interface that the API Gateway client factory turns
 * into a working proxy.
 */
package com.amazon.mp3.ondemandplaylists.service

import com.amazon.mp3.ondemandplaylists.api.model.GetOnDemandPlaylistsResponse
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter
import com.amazonaws.mobileconnectors.apigateway.annotation.Service

/**
 * The endpoint is empty here, and UsherServiceClient supplies the base URL through
 * ApiClientFactory.endpoint before building the proxy.
 */
@Service(endpoint = "")
internal interface UsherServiceAPIGatewayClient {
    /**
     * Sends a POST whose arguments all go into the named headers, and the JSON reply is parsed
     * into the response model. Callers pass values by position, so device type comes before device
     * id.
     */
    @Operation(method="POST", path="/getOnDemandPlaylists")
    fun getOnDemandPlaylists(@Parameter(location="header", name="x-amz-customer-id") customerId: String?,
                             @Parameter(location="header", name="x-amz-device-type") deviceType: String?,
                             @Parameter(location="header", name="x-amz-device-id") deviceId: String?,
                             @Parameter(location="header", name="x-amz-access-token")token: String?,
                             @Parameter(location="header", name="x-amz-music-territory")musicTerritory: String?,
                             @Parameter(location="header", name="x-amz-eligibility-tier")eligibilityTier: String?
    ): GetOnDemandPlaylistsResponse
}
