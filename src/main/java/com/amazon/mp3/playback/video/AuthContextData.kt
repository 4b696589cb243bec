/*
 * Supplies the video SDK's AuthContext with an Authorization header built from an OAuth access
 * token, which the authentication provider fetches blocking on every header request.
 */
package com.amazon.mp3.playback.video

import android.content.Context
import com.amazon.mp3.platform.providers.AuthenticationProviderImpl
import com.amazon.mp3.util.Log
import com.amazon.music.platform.Outcome
import com.amazon.video.sdk.AuthContext
import kotlin.collections.hashMapOf

class AuthContextData(context: Context) : AuthContext {

    private val authenticationProvider: AuthenticationProviderImpl

    init {
        authenticationProvider = AuthenticationProviderImpl(context)
    }

    private fun getMapAccessToken(): String {
        var accessToken = ""
        // Blocks the calling thread. On failure it only logs, so the result is still the Bearer
        // prefix, followed by no token.
        when (val tokenInfo = authenticationProvider.oAuthInfoBlocking) {
            is Outcome.Success -> {
                accessToken = tokenInfo.value.accessToken
            }
            is Outcome.Failure -> {
                Log.error(TAG, "Failed to fetch access token from MAP")
            }
        }

        return "Bearer $accessToken"
    }

    fun getHeaders(): Map<String, String> {
        return hashMapOf( "Authorization" to getMapAccessToken())
    }

    /**
     * Ignores sessionContext and returns the same single-entry map as the no-argument overload.
     */
    override fun getHeaders(sessionContext: Map<String, String>): Map<String, String> {
        return getHeaders()
    }

    companion object {
        private val TAG = AuthContextData::class.java.simpleName
    }
}
