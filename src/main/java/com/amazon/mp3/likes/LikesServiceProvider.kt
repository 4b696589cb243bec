/*
 * Builds a LikesService client from this context: an identity provider supplies the token, device,
 * customer and territory details, and the app's likes capabilities choose the endpoint. Each get
 * call passes a new identity provider to LikesService.getInstance.
 */
package com.amazon.mp3.likes

import android.content.Context
import android.util.Log

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.store.html5.map.MAPCookiesManager
import com.amazon.music.connect.IdentityProvider
import com.amazon.music.connect.firefly.LikesService

public class LikesServiceProvider(private val context: Context) {
    private val DEFAULT_SERVICE_ENDPOINT = "https://gql.service.example/"
    private val API_KEY = "YOUR_API_KEY"

    public fun get() =
        LikesService.getInstance(
            object : IdentityProvider {
                // Both lookups run once, when get creates the provider object; if either is null,
                // the matching getters below return null.
                val credentialsStorage = AccountCredentialStorage.get(context)
                val accountDetailUtil = AccountDetailUtil.get(context)

                override fun getToken(): String? {
                    // A failure reading the token is logged at debug level and becomes null, so
                    // callers get no token instead of an exception.
                    return try {
                        MAPCookiesManager.getCookiesManager().token
                    } catch (e: java.lang.Exception) {
                        Log.d("LikesServiceProvider", e.toString())
                        null
                    }
                }
                override fun getDeviceType(): String? = credentialsStorage?.deviceType

                override fun getDeviceId(): String? = credentialsStorage?.deviceId

                override fun getCustomerId(): String? =
                    accountDetailUtil?.customerId

                override fun getMusicTerritory(): String? = AccountDetailUtil.getMusicTerritoryOfResidence()
            },
            when (AmazonApplication.getCapabilities().isNPSLikesSupported || AmazonApplication.getCapabilities().isLikesEverywhereEnabled) {
                true -> DEFAULT_SERVICE_ENDPOINT
                else -> ""
            },
            API_KEY
        )
}
