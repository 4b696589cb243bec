/*
 * Picks the base URL of the playlists service for a region. The table is built once per instance
 * in init, and unknown regions get the NA address.
 */
package com.amazon.mp3.ondemandplaylists.service

import com.amazon.mls.config.internal.core.configuration.Region

internal class UsherEndpointFactory {

    /**
     * Filled in init, which runs after the endpoint properties below are set.
     */
    private val USHER_SERVICE_REGION_ENDPOINT_MAP = hashMapOf<String, String>()
    private val USHER_SERVICE_NA_ENDPOINT = "https://service-na.example/prod"
    private val USHER_SERVICE_EU_ENDPOINT = "https://service-eu.example/prod"
    private val USHER_SERVICE_FE_ENDPOINT = "https://service-fe.example/prod"
    private val DEFAULT_ENDPOINT = USHER_SERVICE_NA_ENDPOINT

    init {
        USHER_SERVICE_REGION_ENDPOINT_MAP[Region.NA.name] = USHER_SERVICE_NA_ENDPOINT
        USHER_SERVICE_REGION_ENDPOINT_MAP[Region.EU.name] = USHER_SERVICE_EU_ENDPOINT
        USHER_SERVICE_REGION_ENDPOINT_MAP[Region.FE.name] = USHER_SERVICE_FE_ENDPOINT
    }

    /**
     * Keys are the Region constant names "NA", "EU" and "FE", matched exactly. A null region, a
     * lowercase name or any other string falls back to the NA endpoint.
     */
    fun getUsherServiceEndpoint(region: String?): String {
        return USHER_SERVICE_REGION_ENDPOINT_MAP[region] ?: DEFAULT_ENDPOINT
    }

    companion object {
        private val TAG = UsherEndpointFactory::class.simpleName
    }
}
