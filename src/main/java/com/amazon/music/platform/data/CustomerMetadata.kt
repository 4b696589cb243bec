/*
 * Bundles a customer's first and last names with an optional directedId and sessionId.
 */
package com.amazon.music.platform.data

import com.amazon.music.platform.freeze

data class CustomerMetadata(
    val firstName: String,
    val lastName: String,
    val directedId: String?,
    val sessionId: String?
) {
    init {
        this.freeze()
    }
}
