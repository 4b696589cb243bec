/*
 * Wraps one shared Jackson ObjectMapper that ignores unknown JSON properties, with helpers that
 * write and read single objects and lists. The list helpers are inline and reified, so the element
 * type T reaches Jackson as a collection type. Without that, erasure would hide T and the elements
 * would come back as plain maps.
 */
package com.amazon.music.skyfire.ui.skyfire

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

object Mapper {
    /**
     * Every helper uses this single instance, so a configuration change here affects all callers.
     */
    val instance = ObjectMapper().apply {
        configure(
            DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
            false
        )
    }

    @Throws(JsonProcessingException::class)
    inline fun <reified T> collectionToString(list: List<T>): String {
        return instance.writerFor(instance.typeFactory.constructCollectionType(List::class.java, T::class.java)).writeValueAsString(list)
    }

    fun objectToString(obj: Any): String {
        return instance.writeValueAsString(obj)
    }

    @Throws(JsonProcessingException::class)
    inline fun <reified T> stringToList(string: String): List<T> {
        return instance.readValue(string, instance.typeFactory.constructCollectionType(List::class.java, T::class.java))
    }

    @Throws(JsonProcessingException::class)
    inline fun <reified T> stringToObject(string: String): T {
        return instance.readValue(string, T::class.java)
    }
}
