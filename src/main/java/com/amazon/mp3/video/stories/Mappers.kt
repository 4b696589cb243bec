package com.amazon.mp3.video.stories

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

object Mappers {
    /**
     * The default mapper for handling ObjectMapper operations
     */
    private var objectMapper: ObjectMapper = ObjectMapper()

    /**
     * Unknown JSON properties are ignored rather than failing deserialization, so extra fields
     * from the server are tolerated.
     */
    init {
        // Adding custom deserialization configs, in this case, ignoring unknown properties
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }

    /**
     * Every caller gets the same shared instance.
     */
    fun mapper() = objectMapper

}
