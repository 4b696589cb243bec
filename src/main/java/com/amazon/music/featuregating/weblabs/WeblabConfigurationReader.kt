/*
 * Parses a JSON array of weblab entries and maps each entry to a WeblabDescriptor.
 */
package com.amazon.music.featuregating.weblabs

import kotlinx.serialization.json.Json

object WeblabConfigurationReader {
    fun read(jsonString: String): List<WeblabDescriptor> {
        return Json.decodeFromString(
            WeblabConfigurationSerializer(),
            jsonString
        ).weblabs.map {
            it.getWeblabDescriptor()
        }
    }
}
