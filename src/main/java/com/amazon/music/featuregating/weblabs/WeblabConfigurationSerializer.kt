/*
 * Lets a bare JSON array decode as Weblabs by wrapping it in an object under the "weblabs" key.
 * Any non-array input fails the require with IllegalArgumentException.
 */
package com.amazon.music.featuregating.weblabs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.buildJsonObject

internal class WeblabConfigurationSerializer : JsonTransformingSerializer<Weblabs>(Weblabs.serializer()) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        require(element is JsonArray)

        return buildJsonObject {
            put("weblabs", element)
        }
    }
}
