package com.amazon.avod.http

import com.amazon.bolthttp.HttpInterceptor
import com.amazon.bolthttp.policy.NetworkContext
import com.google.common.base.Preconditions
import okhttp3.Headers

/**
 * An interceptor for adding headers from PlaybackAuth
 */
class PlaybackAuthHttpInterceptor(
        private val authProvider: PlaybackAuthProvider,
        private val sessionContext: Map<String, String>?
) : HttpInterceptor {

    /**
     * Add headers from auth context to passed headers
     * @param headers headers object to add header to
     */
    private fun addHeadersFromAuthContext(headers: Headers.Builder) {
        // A null session context adds no auth headers; the request still goes out with only the
        // retry count header.
        sessionContext
                ?.let { sc ->
                    authProvider.getHeaders(sc).forEach {
                        // Setting by key replaces any header already present with that name rather
                        // than adding a second value.
                        headers[it.key] = it.value
                    }
                }
    }

    /**
     * Add retry count header based on context
     * @param headers headers object to add header to
     * @param context network context object to read attempt count from
     */
    private fun addRetryCountHeader(headers: Headers.Builder, context: NetworkContext) {
        // The first attempt reports zero, so the header counts retries rather than attempts; a
        // third attempt sends 2.
        val attemptCount = context.requestContext.attemptCount - 1
        headers["x-retry-count"] = attemptCount.toString()
    }

    /**
     * Interceptor method called before each request
     */
    override fun beforeExecute(params: HttpInterceptor.Params, networkContext: NetworkContext) {
        Preconditions.checkNotNull(params, "params")
        Preconditions.checkNotNull(networkContext, "context")

        params.headersBuilder.let {
            addRetryCountHeader(it, networkContext)
            addHeadersFromAuthContext(it)
            // Headers must be rebuilt and assigned back, since changes to the builder alone do not
            // reach the request.
            params.headers = it.build()
        }
    }
}
