package com.amazon.music.curate.skyfire;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Singleton of ObjectMappers.
 */
public final class Mappers {

    /**
     * One mapper is shared by every caller, so changing its settings affects all of them.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    static {
        // do not throw exceptions for unknown json properties
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static ObjectMapper mapper() {
        return objectMapper;
    }
}
