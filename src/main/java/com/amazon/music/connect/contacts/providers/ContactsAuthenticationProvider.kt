/*
 * Adds the music platform's authentication cookies to outgoing comms network requests. Every
 * request triggers a new cookie fetch from the wrapped provider. On success with at least one
 * cookie it sets a single Cookie header; in every other case the request is left unchanged.
 */
package com.amazon.music.connect.contacts.providers

import android.util.Log
import com.amazon.commsnetworking.api.INetworkRequest
import com.amazon.commsnetworking.auth.AuthenticationProvider
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.AuthCookies

/**
 * An implementation of [AuthenticationProvider] that wraps
 * [com.amazon.music.platform.providers.AuthenticationProvider].
 */
class ContactsAuthenticationProvider(
    private val authenticationProvider: com.amazon.music.platform.providers.AuthenticationProvider
) : AuthenticationProvider {

    private val TAG = ContactsAuthenticationProvider::class.java.simpleName

    override fun authenticateRequest(networkRequest: INetworkRequest) {
        val outcome: Outcome<AuthCookies> = authenticationProvider.getAuthCookiesBlocking()
        if (outcome is Outcome.Success<out AuthCookies>) {
            val authCookies = (outcome as Outcome.Success<AuthCookies>).value
            // An empty cookie list adds no header. With cookies a and b, the header value is a's
            // toString, then "; ", then b's toString.
            if (authCookies.cookies
                    .isNotEmpty()
            ) {
                // Pass the auth cookies on as a single Cookie header
                networkRequest.withHeader(
                    "Cookie", authCookies.cookies
                        .joinToString(separator = "; ") { cookie -> cookie.toString() })
            }
        } else {
            // A failed fetch is only logged and nothing is thrown, so the request goes on without
            // a Cookie header.
            Log.e(TAG, "Failed to fetch auth cookies from MAP")
        }

    }
}
