/*
 * Serializable settings where customRegions has no default and must be supplied, while the other
 * fields fall back to their defaults.
 */
package com.amazon.music.featuregating.configuration.dataclasses

import kotlinx.serialization.Serializable

@Serializable
data class MetaConfiguration(
    val cacheDuration: Double = 43_200.0,
    val throttleDuration: Double = 60.0,
    val customRegions: List<CustomRegions>,
    val marketplaces: List<Marketplace>? = null,
)
