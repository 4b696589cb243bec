/*
 * Holds one process-wide JSON mapper. The request serializer and the response deserializer are
 * registered in the static initializer, which runs before getMapper can return, so callers never
 * get a mapper without them.
 */
package com.amazon.music.search.suggestion.instantsearch;

import com.amazon.tenzing.textsearch.v1_1.InstantSearchRequestSerializer;
import com.amazon.tenzing.textsearch.v1_1.InstantSearchResponseDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

class Mappers {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        InstantSearchRequestSerializer.register(MAPPER);
        InstantSearchResponseDeserializer.register(MAPPER);
    }

    static ObjectMapper getMapper() {
        return MAPPER;
    }
}
