/*
 * Wraps a fixed URL, request interceptor, music territory, device id and device type as the
 * configuration that the search suggestion service reads.
 */
package com.amazon.mp3.find.dagger

import com.amazon.hermes.RequestInterceptor
import com.amazon.music.search.suggestion.SearchSuggestionServiceConfiguration

import java.net.URL

/**
 * Each getter returns its constructor value unchanged.
 */
class SearchSuggestionServiceConfigurationDefault(
    private val searchURL: URL,
    private val requestInterceptor: RequestInterceptor,
    private val musicTerritory: String,
    private val deviceId: String,
    private val deviceType: String
) : SearchSuggestionServiceConfiguration {

    override fun getDeviceId() = deviceId

    override fun getDeviceType() = deviceType

    override fun getMusicTerritory() = musicTerritory

    override fun getRequestInterceptor() = requestInterceptor

    override fun getURL() = searchURL
}
