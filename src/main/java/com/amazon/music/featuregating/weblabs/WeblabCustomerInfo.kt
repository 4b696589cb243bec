/*
 * Customer identity for the weblab client. directedId may be null.
 */
package com.amazon.music.featuregating.weblabs

import com.amazon.music.platform.freeze

data class WeblabCustomerInfo(
    val marketplace: String,
    val sessionId: String,
    val directedId: String?,
) {
    init {
        freeze()
    }
}
