/*
 * Serializable list of locale strings paired with a single enabled flag.
 */
package com.amazon.music.featuregating.configuration.dataclasses

import kotlinx.serialization.Serializable

@Serializable
data class GatedLocalesInfo (
    val locales: List<String>,
    val is_enabled: Boolean
)
