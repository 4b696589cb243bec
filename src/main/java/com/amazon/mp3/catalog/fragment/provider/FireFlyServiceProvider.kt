/*
 * Builds a FireFlyService bound to the current account's identity. Each call to get() creates a
 * new IdentityProvider. Its methods read the customer id, device id and type, territory and a
 * cookie token only when the service calls them. The provider is passed to
 * FireFlyService.getInstance together with the fixed endpoint and key.
 */
package com.amazon.mp3.catalog.fragment.provider

import android.content.Context
import android.util.Log
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.store.html5.map.MAPCookiesManager
import com.amazon.music.connect.IdentityProvider
import com.amazon.music.connect.firefly.FireFlyService

class FireFlyServiceProvider(
    private val context: Context
) {
    private val DEFAULT_SERVICE_ENDPOINT = "https://query.service.example/"
    private val API_KEY = "API_KEY_PLACEHOLDER"

    /**
     * Rebuilt on every access. The credential storage and account detail helpers are looked up
     * once per access and captured by the returned object, so the customer and device getters
     * return null when their helper is null.
     */
    private val identityProvider: IdentityProvider
        get() {
            val credentialStorage = AccountCredentialStorage.get(context)
            val detailsUtil = AccountDetailUtil.get(context)

            return object : IdentityProvider {
                override fun getCustomerId(): String? {
                    return detailsUtil?.customerId
                }

                override fun getDeviceId(): String? {
                    return credentialStorage?.deviceId
                }

                override fun getDeviceType(): String? {
                    return credentialStorage?.deviceType
                }

                override fun getMusicTerritory(): String? {
                    return AccountDetailUtil.getMusicTerritoryOfResidence()
                }

                // Any exception from the cookie manager is logged at debug level and becomes a
                // null token instead of propagating.
                override fun getToken(): String? {
                    val csrfToken: String?
                    try {
                        val cookiesManager = MAPCookiesManager.getCookiesManager()
                        csrfToken = cookiesManager.token
                    } catch (e: Exception) {
                        Log.d("LikesServiceProvider", e.toString())
                        return null
                    }
                    return csrfToken
                }
            }
        }

    fun get(): FireFlyService {
        val identityProvider = this.identityProvider
        // The result of getInstance is asserted non-null, so a null from it throws here rather
        // than reaching callers.
        return FireFlyService.getInstance(identityProvider, DEFAULT_SERVICE_ENDPOINT, API_KEY)!!
    }
}
