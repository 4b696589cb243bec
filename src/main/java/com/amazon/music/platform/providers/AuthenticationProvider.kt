package com.amazon.music.platform.providers

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.AuthCookies
import com.amazon.music.platform.data.OAuthInfo

/**
 * Offers both suspend and blocking forms; the blocking members must not be called where the
 * calling thread cannot wait.
 */
public interface AuthenticationProvider : InterfaceProvider {
    /**
     * Asynchronous method to get oAuth info.
     */
    public suspend fun getOAuthInfo(): Outcome<OAuthInfo>

    /**
     * Gets oAuth info synchronously.
     */
    public val oAuthInfoBlocking: Outcome<OAuthInfo>

    /**
     * Gets access token synchronously.
     */
    public val accessTokenBlocking: String?

    /**
     * Gets the cookies for authentication.
     *
     * @param domain optional domain to get the cookies for.
     */
    public fun getAuthCookiesBlocking(domain: String? = null): Outcome<AuthCookies>
}
