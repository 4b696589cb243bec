/*
 * Fetches one page of the signed-in user's recent track activity from a remote service.
 * fetchRecents builds a request from the device details, the page token and the user's music
 * territory, resolves the endpoint through recentUrl and runs the call with the interceptor given
 * at construction. Both the request and the response go through MAPPER, whose serializer and
 * deserializer are registered once in init.
 */
package com.amazon.music.curate.data

import com.amazon.hermes.RequestInterceptor
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.curate.endpoint.Endpoint
import com.amazon.music.curate.endpoint.Realm
import com.amazon.music.curate.extension.userResult
import com.amazon.music.marketplace.Marketplace
import com.amazon.nimblymusicservice.GetRecentTrackActivityCall
import com.amazon.nimblymusicservice.GetRecentTrackActivityRequest
import com.amazon.nimblymusicservice.GetRecentTrackActivityRequestSerializer
import com.amazon.nimblymusicservice.GetRecentTrackActivityResponse
import com.amazon.nimblymusicservice.GetRecentTrackActivityResponseDeserializer
import com.fasterxml.jackson.databind.ObjectMapper
import org.slf4j.LoggerFactory
import java.net.URL

class RecentsServiceApi(private val requestInterceptor: RequestInterceptor) {
    /**
     * Each instance gets its own mapper. The init block must register the converters on it before
     * any call uses it.
     */
    private val MAPPER = ObjectMapper()

    init {
        // register the serializer/deserializer classes
        GetRecentTrackActivityRequestSerializer.register(MAPPER)
        GetRecentTrackActivityResponseDeserializer.register(MAPPER)
    }

    private fun recentUrl(): URL {
        // If no user is available, the realm comes from the USA marketplace's region.
        val user = AccountManagerSingleton.get().userResult().getOrNull()
        return URL(
            Endpoint.getRecentsServiceEndpoint(
                Realm.fromString((user?.libraryHomeMarketplace ?: Marketplace.USA).region)
            )
        )
    }

    fun fetchRecents(pageToken: String? = null, deviceType: String, deviceId: String): GetRecentTrackActivityResponse {
        LOG.debug("Fetching recents")

        // Create, configure and execute the call object.
        val request = GetRecentTrackActivityRequest().apply {
            this.deviceId = deviceId
            this.deviceType = deviceType
            this.pageToken = pageToken
            // Stays null when no user result is available.
            this.musicTerritory = AccountManagerSingleton.get().userResult().getOrNull()?.musicTerritoryOfResidence
        }

        // The URL is rebuilt on every fetch, so it follows the account that is current at the time
        // of the call.
        return GetRecentTrackActivityCall(recentUrl(), request, requestInterceptor).execute(MAPPER)
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(RecentsServiceApi::class.java.simpleName)
    }
}
