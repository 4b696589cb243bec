/*
 * The values are fixed at construction, and nothing here fetches or refreshes them.
 * InstantSearchSuggestionServiceConfigurationProvider creates this holder only once it has a
 * search URL.
 */
package com.amazon.mp3.find.dagger

import com.amazon.hermes.RequestInterceptor
import com.amazon.music.search.suggestion.instantsearch.InstantSearchSuggestionServiceConfiguration
import java.net.URL

/**
 * Plain holder of the request values for instant search suggestions; the interface getters expose
 * the private values.
 */
class InstantSearchSuggestionServiceConfigurationDefault(
    private val searchURL: URL,
    private val requestInterceptor: RequestInterceptor,
    private val musicTerritory: String,
    private val deviceId: String,
    private val deviceType: String,
    private val customerId: String,
    private val locale: String,
    private val sessionId: String?,
) : InstantSearchSuggestionServiceConfiguration {
    /**
     * Every getter here is non-null except getSessionId, the only value the provider may leave
     * missing.
     */
    override fun getURL() = searchURL
    override fun getRequestInterceptor() = requestInterceptor
    override fun getMusicTerritory() = musicTerritory
    override fun getDeviceId() = deviceId
    override fun getDeviceType() = deviceType
    override fun getCustomerId() = customerId
    override fun getLocale() = locale
    override fun getSessionId() = sessionId
}
