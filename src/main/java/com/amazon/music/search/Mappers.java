package com.amazon.music.search;

import com.amazon.tenzing.textsearch.v1_1.SearchRequestSerializer;
import com.amazon.tenzing.textsearch.v1_1.SearchResponseDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.joda.JodaModule;

/**
 * Holds the Jackson mapper used to serialize search requests and deserialize search responses.
 */
public class Mappers {

    /**
     * Joda support is registered so Joda date and time values in requests and responses map to and
     * from JSON.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().registerModule(new JodaModule());

    static {
        SearchRequestSerializer.register(MAPPER);
        SearchResponseDeserializer.register(MAPPER);
    }

    static ObjectMapper getMapper() {
        return MAPPER;
    }
}
