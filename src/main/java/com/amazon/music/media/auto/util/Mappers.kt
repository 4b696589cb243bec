/*
 * Holds one shared Jackson ObjectMapper that skips JSON fields the target class lacks instead of
 * failing on them.
 */
package com.amazon.music.media.auto.util

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

object Mappers {
    private val mapper: ObjectMapper = ObjectMapper()

    init {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }

    fun mapper() = mapper
}
