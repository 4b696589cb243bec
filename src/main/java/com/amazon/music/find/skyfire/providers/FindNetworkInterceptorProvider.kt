/*
 * Checks and reports network requests for Find skills. Because forceAuthentication answers true
 * for every path, validateRequest rejects a null or empty skill path with a ConnectException and
 * rejects a request that lacks a non-empty x-amzn-authentication header. Any other request passes
 * with no error. onError records failures as "findPageError" flex events.
 */
package com.amazon.music.find.skyfire.providers

import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.skyfire.core.network.AuthenticationMissingException
import com.amazon.music.skyfire.core.network.NetworkInterceptor
import com.amazon.music.skyfire.core.network.NetworkTaskError
import com.amazon.music.skyfire.core.network.ValidationResult

import java.net.ConnectException

import okhttp3.Headers

class FindNetworkInterceptorProvider : NetworkInterceptor {
    companion object {
        private const val METHOD_HEADER_AUTHENTICATION = "x-amzn-authentication"
    }

    override fun forceAuthentication(skillPath: String): Boolean {
        // Returns true for every path, so the header check in validateRequest runs for every
        // non-empty path.
        return true
    }

    override fun onError(skillPath: String?, error: NetworkTaskError?) {
        // No event is sent unless both the path and the error are present.
        if (!skillPath.isNullOrEmpty() && error != null) {
            val event = FlexEvent.builder("findPageError")
                .withFlexStr1(skillPath)
                .withFlexStr2(error.label)
                .build()
            MetricsHolder.getManager().handleEvent(event)
        }
    }

    override fun validateRequest(skillPath: String?, headers: Headers?): ValidationResult {
        if (skillPath == null || skillPath.isEmpty()) {
            return ValidationResult(false, ConnectException())
        }
        if (forceAuthentication(skillPath)) {
            // A null headers object counts as a missing header.
            if (headers?.get(METHOD_HEADER_AUTHENTICATION).isNullOrEmpty()) {
                return ValidationResult(
                    false,
                    AuthenticationMissingException("Authentication header is required to make skill request")
                )
            }
        }
        return ValidationResult(true, null)
    }
}
