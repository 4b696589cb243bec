/*
 * Supplies a permissive network interceptor that never forces authentication, ignores reported
 * errors, and accepts every request with a ValidationResult built from true and null, whatever the
 * skill path or headers.
 */
package com.amazon.music.skyfire.ui.providers.impl

import com.amazon.music.skyfire.core.network.NetworkInterceptor
import com.amazon.music.skyfire.core.network.NetworkTaskError
import com.amazon.music.skyfire.core.network.ValidationResult
import okhttp3.Headers

class DefaultNetworkInterceptorProvider : NetworkInterceptor {
    override fun forceAuthentication(skillPath: String?): Boolean {
        return false
    }

    override fun onError(skillPath: String?, error: NetworkTaskError?) {
    }

    override fun validateRequest(skillPath: String?, headers: Headers?): ValidationResult {
        return ValidationResult(true, null)
    }
}
