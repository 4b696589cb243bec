/*
 * Supplies the skyfire network layer with a session id from customer metadata, no video header,
 * and a playback credential. The credential is built by wrapping the current OAuth access token in
 * a client token element and serializing it through Mapper. A failed lookup, a null or empty
 * token, or a null serialization all yield an empty string.
 */
package com.amazon.music.skyfire.ui.skyfire

import VelveVia.v1_0.ImmutableClientTokenElement

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.OAuthInfo
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.CustomerMetadataProvider
import com.amazon.music.skyfire.core.network.Authentication

/**
 * Authentication implementation for skyfire.
 *
 * @param authenticationProvider The platform authentication provider.
 * @param customerMetadataProvider The customer metadata provider for the current user.
 */
class SkyFireAuthentication(
    private val authenticationProvider: AuthenticationProvider,
    private val customerMetadataProvider: CustomerMetadataProvider,
) : Authentication {
    override fun getSessionId(): String? {
        return customerMetadataProvider.customerMetadata.sessionId
    }

    /**
     * Return null.
     */
    override fun getVideoAuthenticationHeader(): String? {
        return null
    }

    override fun playbackAuthentication(): String {
        val currentOauthInfoOutcome = authenticationProvider.oAuthInfoBlocking
        // Only an Outcome.Success carries an access token; any other outcome maps to null.
        val currentOauthInfo = if (currentOauthInfoOutcome is Outcome.Success<OAuthInfo>) {
            currentOauthInfoOutcome.value.accessToken
        } else {
            null
        }
        // A null token and an empty token both give an empty string rather than a serialized
        // element holding no token.
        return if (currentOauthInfo != null && currentOauthInfo.isNotEmpty()) {
            val clientToken = ImmutableClientTokenElement.builder().accessToken(currentOauthInfo).build()
            Mapper.objectToString(clientToken) ?: ""
        } else {
            ""
        }
    }
}
