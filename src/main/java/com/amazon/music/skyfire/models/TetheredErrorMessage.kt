/*
 * Serializable pairing of a TetheredError with an originalRequestId that may be null.
 */
package com.amazon.music.skyfire.models

import kotlinx.serialization.Serializable

@Serializable
class TetheredErrorMessage(
    val error: TetheredError,
    val originalRequestId: Int?
)
