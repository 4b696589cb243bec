package com.amazon.mp3.inappmessaging

import com.amazon.identity.auth.device.api.MAPCallbackErrorException
import com.amazon.mp3.store.html5.map.MAPCookiesManager
import com.amazon.mp3.util.Log
import com.amazon.music.inappmessaging.external.TokenProvider
import java.util.concurrent.ExecutionException

/**
 * Implementation of the Token provider:
 * [com.amazon.music.inappmessaging.external.TokenProvider],
 * used by the In-App Messaging framework.
 *
 * The token is retrieved by using
 * [com.amazon.mp3.store.html5.map.MAPCookiesManager.getToken]
 */
class TokenProviderImpl : TokenProvider {
    /**
     * Fetches the token; returns an empty string if it cannot be retrieved.
     */
    override fun getToken(): String {
        return try {
            MAPCookiesManager.getCookiesManager().token
        } catch (e: Exception) {
            /**
             * Only [InterruptedException], [ExecutionException] and [MAPCallbackErrorException]
             * are handled here; anything else is rethrown.
             */
            when (e) {
                is InterruptedException, is ExecutionException, is MAPCallbackErrorException -> {
                    // The full stack trace is logged here because the empty string returned to the
                    // framework carries no detail of the failure. Callers must treat an empty
                    // token as no token.
                    Log.error(
                        TAG,
                        "Caught exception from MAPCookiesManager:\n " + e.stackTraceToString()
                    )
                    ""
                }
                else -> throw e
            }
        }
    }

    companion object {
        private val TAG = TokenProviderImpl::class.java.simpleName
    }
}
