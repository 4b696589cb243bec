/*
 * Supplies an OAuth access token and authentication cookies by wrapping the MAPR5 providers and
 * reporting each result as an Outcome. AuthenticationException and NullPointerException become
 * Outcome.Failure and are logged; any other exception propagates to the caller. The blocking
 * members wrap the suspend functions in runBlocking, so they hold the calling thread until the
 * lookup finishes. accessTokenBlocking goes through oAuthInfoBlocking.
 */
package com.amazon.mp3.platform.providers

import android.content.Context
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.music.authentication.AuthenticationException
import com.amazon.music.authentication.mapr5.AuthCookiesProviderMAPR5
import com.amazon.music.authentication.mapr5.OAuthProviderMAPR5
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.AuthCookies
import com.amazon.music.platform.data.OAuthInfo
import com.amazon.music.platform.providers.AuthenticationProvider
import java.net.HttpCookie
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * This class provides an implementation of the AuthenticationProvider interface. It is responsible
 * for fetching the OAuth and Amazon cookie for authentication.
 */
class AuthenticationProviderImpl @JvmOverloads constructor(
    private val context: Context,
    private val dispatchers: DispatcherProvider = DefaultDispatcherProvider,
) : AuthenticationProvider {
    private val logger: Logger = LoggerFactory.getLogger(AuthenticationProviderImpl::class.java.simpleName)

    /**
     * Any non-success outcome maps to null, so callers cannot tell why no token came back.
     */
    override val accessTokenBlocking: String?
        get() = when (val outcome = oAuthInfoBlocking) {
            is Outcome.Success -> outcome.value.accessToken
            else -> null
        }

    suspend fun getAuthCookies(domain: String?): Outcome<AuthCookies> =
        try {
            var targetDomain = domain
            // Fall back to the configured endpoint domain when none is given
            if (domain.isNullOrEmpty()) {
                // Both a null and an empty domain reach this branch.
                targetDomain = EndpointsProvider.get().domain
            }

            val serialized =
                AuthCookiesProviderMAPR5(context, targetDomain, true).cookies
            val cookies = mutableListOf<HttpCookie>()
            // If the provider returns null, the result is a Success with an empty cookie list. One
            // serialized string may hold several cookies, and HttpCookie.parse returns all of
            // them.
            serialized?.forEach { cookie ->
                cookies.addAll(HttpCookie.parse(cookie))
            }
            Outcome.Success(AuthCookies(cookies))
        } catch (e: Exception) {
            // Only these two types are turned into Failure. For example, an
            // IllegalArgumentException from HttpCookie.parse on malformed text is rethrown.
            if (e is AuthenticationException || e is NullPointerException) {
                logger.error("Failed to retrieve AuthCookies", e)
                Outcome.Failure(e)
            } else {
                throw e
            }
        }

    /**
     * This call blocks the current thread until getAuthCookies completes.
     */
    override fun getAuthCookiesBlocking(domain: String?): Outcome<AuthCookies> =
        runBlocking {
            getAuthCookies(domain)
        }

    override suspend fun getOAuthInfo(): Outcome<OAuthInfo> {
        val authInfo = try {
            // Only the access token is carried over from the MAPR5 result.
            OAuthInfo(OAuthProviderMAPR5(context).oAuthInfo.accessToken)
        } catch (e: Exception) {
            if (e is AuthenticationException || e is NullPointerException) {
                logger.error("Failed to retrieve OAuthInfo", e)
                // This returns from getOAuthInfo itself, so authInfo is assigned only on success.
                return Outcome.Failure<OAuthInfo>(e)
            } else {
                throw e
            }
        }

        return Outcome.Success(authInfo)
    }

    override val oAuthInfoBlocking: Outcome<OAuthInfo>
        get() = runBlocking { getOAuthInfo() }
}
