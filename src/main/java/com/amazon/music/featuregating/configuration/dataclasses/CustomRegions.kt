/*
 * Serializable pairing of a set of region strings with one shared string value.
 */
package com.amazon.music.featuregating.configuration.dataclasses

import kotlinx.serialization.Serializable

@Serializable
data class CustomRegions(
    val regions: Set<String>,
    val value: String
)
