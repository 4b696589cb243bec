package com.amazon.music.skyfire.models

import kotlinx.serialization.Serializable

/**
 * A message sent to or from a tethered device
 */
@Serializable
class TetheredMessage(
    val methods: String,
    val clientInformation: Map<String, String>
)
