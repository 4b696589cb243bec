/*
 * Holds one Jackson ObjectMapper, shared by all suggestion calls, with the suggest request
 * serializer and response deserializer registered once when the class loads.
 */
package com.amazon.music.search.suggestion;

import com.amazon.tenzing.textsearch.v1_1.SuggestRequestSerializer;
import com.amazon.tenzing.textsearch.v1_1.SuggestResponseDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

class Mappers {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        SuggestRequestSerializer.register(MAPPER);
        SuggestResponseDeserializer.register(MAPPER);
    }

    static ObjectMapper getMapper() {
        return MAPPER;
    }
}
