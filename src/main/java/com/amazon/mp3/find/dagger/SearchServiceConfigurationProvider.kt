/*
 * Builds the search service configuration once, when an instance is created. The property
 * initializers gather the search URL, request interceptor, browse locale, customer id and device
 * credentials, plus an identity context token for child users, and then wrap them in an anonymous
 * SearchService.Configuration. If the URL lookup fails, configuration is null instead, and callers
 * get that same value on every read.
 */
package com.amazon.mp3.find.dagger

import android.content.Context

import com.amazon.hermes.RequestInterceptor
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.net.RequestInterceptorFactory
import com.amazon.mp3.prime.browse.BrowseLanguageProvider
import com.amazon.mp3.search.SearchURLProvider
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp3.util.Log
import com.amazon.music.search.SearchService

import java.net.URL
import java.util.Locale

/**
 * Provide configuration for the SearchService
 *
 */
class SearchServiceConfigurationProvider(private val context: Context) {

    companion object {
        private val TAG = SearchServiceConfigurationProvider::class.java.simpleName


        /**
         * The returned object just hands back the captured values, so it does not reflect later
         * account or locale changes.
         */
        private fun getSearchConfiguration(
            pSearchURL: URL,
            pRequestInterceptor: RequestInterceptor,
            pMusicTerritory: String,
            pDeviceId: String,
            pDeviceType: String,
            pLanguageLocale: Locale,
            pCustomerId: String?,
            pMRICToken: String?
        ): SearchService.Configuration {

            return object : SearchService.Configuration {
                override fun getTenzingTextSearchUrl() = pSearchURL
                override fun getMusicTerritory() = pMusicTerritory
                override fun getDeviceId() = pDeviceId
                override fun getDeviceType() = pDeviceType
                override fun getLanguageLocale() = pLanguageLocale
                override fun getRequestInterceptor() = pRequestInterceptor
                override fun getCustomerId() = pCustomerId
                override fun getMusicRequestIdentityContextToken() = pMRICToken
            }
        }

        /**
         * Any exception from SearchURLProvider is logged and turned into null, which makes
         * configuration null instead of letting the constructor throw.
         */
        private val searchURL: URL?
            get() {
                return try {
                    SearchURLProvider.getURL()
                } catch (e: Exception) {
                    Log.error(TAG, "Could not get Search suggestion URL: ${e.message}")
                    null
                }
            }
    }

    /**
     * Kotlin runs these initializers in declaration order, so everything searchConfiguration reads
     * must be declared above it; moving one below would pass its default null into the
     * configuration.
     */
    private val isChildUser = ChildUserUtil.isChildUser(context)
    private val accountCredentialStorage = AccountCredentialStorage.get(context)
    private val searchUrl = searchURL
    private val requestInterceptorFactory = RequestInterceptorFactory(context)
    private val requestInterceptor = requestInterceptorFactory.provideRequestInterceptor()
    private val locale = BrowseLanguageProvider().getLocale(context)
    private val customerId = AccountDetailUtil.get(context).customerId
    /**
     * Only child users send an identity context token; for everyone else it is null.
     */
    private val mricToken = when {
        isChildUser -> ChildUserUtil.getMusicRequestIdentityContextToken(context)
        else -> null
    }

    private val searchConfiguration: SearchService.Configuration? = searchUrl?.let {
        getSearchConfiguration(
            pSearchURL = it,
            pRequestInterceptor = requestInterceptor,
            pMusicTerritory = AccountDetailUtil.getMusicTerritoryOfResidence(),
            pDeviceId = accountCredentialStorage.deviceId,
            pDeviceType = accountCredentialStorage.deviceType,
            pLanguageLocale = locale,
            pCustomerId = customerId,
            pMRICToken = mricToken
        )
    }

    val configuration: SearchService.Configuration?
        get() = searchConfiguration
}
