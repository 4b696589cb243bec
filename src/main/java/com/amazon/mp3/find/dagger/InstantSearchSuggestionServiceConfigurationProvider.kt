/*
 * Assembles, once per instance, the configuration used for instant search suggestion requests. At
 * construction it looks up the search URL, builds a request interceptor, and reads the territory,
 * device and customer values from account storage and the application. It then creates a
 * InstantSearchSuggestionServiceConfigurationDefault, or leaves the configuration null when no URL
 * could be obtained. Kotlin initializes properties in declaration order, so the URL and
 * interceptor must stay declared above instantSearchConfiguration, which reads them.
 */
package com.amazon.mp3.find.dagger

import android.content.Context
import com.amazon.hermes.RequestInterceptor
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.net.RequestInterceptorFactory
import com.amazon.mp3.search.SearchURLProvider
import com.amazon.mp3.util.Log
import com.amazon.music.authentication.AuthDataType
import com.amazon.music.search.suggestion.instantsearch.InstantSearchSuggestionServiceConfiguration
import java.net.URL

class InstantSearchSuggestionServiceConfigurationProvider(private val context: Context) {
    private val accountCredentialStorage: AccountCredentialStorage = AccountCredentialStorage.get(context)
    /**
     * Reads the companion getter once, so the URL lookup and any error log happen once per
     * provider instance.
     */
    private val searchUrl = searchURL
    private val requestInterceptorFactory = RequestInterceptorFactory(context)
    private val requestInterceptor: RequestInterceptor =
        requestInterceptorFactory.provideRequestInterceptor()

    /**
     * Without a URL the whole configuration is null, and the account values are then never read.
     */
    private val instantSearchConfiguration =
        if (searchUrl == null) {
            null
        } else {
            InstantSearchSuggestionServiceConfigurationDefault(
                searchUrl,
                requestInterceptor,
                AccountDetailUtil.getMusicTerritoryOfResidence(),
                accountCredentialStorage.deviceId,
                accountCredentialStorage.deviceType,
                AccountDetailUtil.get(context).customerId,
                AmazonApplication.getLocale().toString(),
                getSessionId()
            )
        }

    /**
     * Called during property initialization; it uses no instance fields, only application state,
     * so it is usable at that point.
     */
    private fun getSessionId(): String? {
        val authInfoMAPR5 = AmazonApplication.getAuthInfoMAPR5()
        val sessionId = try {
            authInfoMAPR5.find(AuthDataType.SESSION_ID)
        } catch(e: Exception) {
            // A failure is only logged as a warning and leaves the session id null, because the
            // configuration accepts a null session id.
            Log.warning(TAG, "getSessionId failed", e)
            null
        }
        return sessionId
    }

    /**
     * Returns the value captured at construction, so later account or URL changes are not seen by
     * this instance.
     */
    val configuration: InstantSearchSuggestionServiceConfiguration?
        get() = instantSearchConfiguration

    companion object {
        private val TAG = InstantSearchSuggestionServiceConfigurationProvider::class.java.simpleName

        /**
         * Each access calls SearchURLProvider anew; any exception is logged with its message and
         * turned into null.
         */
        private val searchURL: URL?
            get() {
                return try {
                    SearchURLProvider.getInstantSearchURL()
                } catch (e: Exception) {
                    Log.error(TAG, "Could not get Search suggestion URL: " + e.message)
                    null
                }
            }

    }
}
