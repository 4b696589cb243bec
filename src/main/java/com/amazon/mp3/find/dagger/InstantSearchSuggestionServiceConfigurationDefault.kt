package com.amazon.mp3.find.dagger

import com.amazon.hermes.RequestInterceptor
import com.amazon.music.search.suggestion.instantsearch.InstantSearchSuggestionServiceConfiguration
import java.net.URL

/**
 * Plain holder of the request values for instant search suggestions; getURL exposes the private
 * searchURL.
 */
class InstantSearchSuggestionServiceConfigurationDefault(
    private val searchURL: URL,
    override val requestInterceptor: RequestInterceptor,
    override val musicTerritory: String,
    override val deviceId: String,
    override val deviceType: String,
    override val customerId: String,
    override val locale: String,
    override val sessionId: String?,
) : InstantSearchSuggestionServiceConfiguration {
    override fun getURL() = searchURL
}
