/*
 * Reshapes incoming configuration JSON before FinalConfiguration's serializer reads it: every
 * top-level key except "configuration" is gathered into one "entries" object, and "configuration"
 * is copied through beside it when present. Only decoding is transformed.
 */
package com.amazon.music.featuregating.configuration.dataclasses

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Map all values to FinalConfiguration.entries except for
 * "configuration" key.
 */
class ConfigurationSerializer : JsonTransformingSerializer<FinalConfiguration>(
    FinalConfiguration.serializer()
) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        // Input that is not a JSON object throws IllegalArgumentException.
        require(element is JsonObject)
        val jsonObject: Map<String, JsonElement> = element.jsonObject.toMutableMap()

        val newJsonObject = jsonObject
            .filterKeys { it != "configuration" }
            .toMutableMap()
        // Example: {"a":1,"configuration":{}} becomes {"entries":{"a":1},"configuration":{}};
        // without a "configuration" key only "entries" is written.
        val newJson = buildJsonObject {
            put("entries", JsonObject(newJsonObject))
            // Add configuration if it exists
            element.jsonObject["configuration"]?.let {
                put("configuration", it)
            }
        }
        return newJson
    }
}
