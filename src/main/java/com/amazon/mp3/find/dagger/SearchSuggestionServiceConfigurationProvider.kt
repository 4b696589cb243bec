/*
 * Builds, once per instance, the configuration that the autocomplete search suggestion service
 * needs: the suggestion URL, a request interceptor, the music territory of residence, and the
 * device id and type from stored account credentials. All of the work happens in property
 * initializers during construction. Callers read the result from configuration, which is null when
 * the URL could not be obtained.
 */
package com.amazon.mp3.find.dagger

import android.content.Context
import com.amazon.hermes.RequestInterceptor
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.net.RequestInterceptorFactory
import com.amazon.mp3.search.SearchURLProvider
import com.amazon.mp3.util.Log
import com.amazon.music.search.suggestion.SearchSuggestionServiceConfiguration
import java.net.URL

/**
 * Provides Configuration for the Autocomplete Search
 */
class SearchSuggestionServiceConfigurationProvider(private val context: Context) {
    private val accountCredentialStorage: AccountCredentialStorage = AccountCredentialStorage.get(context)
    private val searchUrl: URL? = getSearchURL()
    private val requestInterceptorFactory: RequestInterceptorFactory = RequestInterceptorFactory(context)
    private val requestInterceptor : RequestInterceptor = requestInterceptorFactory.provideRequestInterceptor()
    /**
     * Initializers run top to bottom, so this must stay below searchUrl and requestInterceptor; if
     * it were moved above them, it would read them before they are set.
     */
    private val searchSuggestionConfiguration : SearchSuggestionServiceConfiguration? =  if (searchUrl == null) null
            else {
        val musicTerritoryOfResidence = AccountDetailUtil.getMusicTerritoryOfResidence()
        val deviceId = accountCredentialStorage.deviceId
        val deviceType = accountCredentialStorage.deviceType
        SearchSuggestionServiceConfigurationDefault(searchUrl,
            requestInterceptor,
            musicTerritoryOfResidence,
            deviceId,
            deviceType)
    }
    val configuration : SearchSuggestionServiceConfiguration? = searchSuggestionConfiguration

    companion object {
        private val TAG = SearchSuggestionServiceConfigurationProvider::class.java.simpleName

        /**
         * Any exception from the URL provider is logged and turned into null, so a failure leaves
         * configuration null instead of failing construction.
         */
        private fun getSearchURL() : URL? {
            try {
                return SearchURLProvider.getSuggestionURL()
            } catch (exception : Exception) {
                Log.error(TAG,"Could not get Search suggestion URL: ${exception.message}")
            }
            return null
        }
    }
}
