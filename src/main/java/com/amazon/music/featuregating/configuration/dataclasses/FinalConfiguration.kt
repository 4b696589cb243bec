/*
 * Serializable result that maps string keys to lists of JSON-valued configuration entries, with an
 * optional meta configuration that input may omit.
 */
package com.amazon.music.featuregating.configuration.dataclasses

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class FinalConfiguration (
    val configuration: MetaConfiguration? = null,
    val entries: Map<String, List<ConfigurationValue<JsonElement>>>
)
