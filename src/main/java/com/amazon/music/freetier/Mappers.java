package com.amazon.music.freetier;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * A central spot for obtaining mapper instances.
 *
 */
public final class Mappers {

    /**
     * The static object mapper instance used by this library.
     */
    private static final ObjectMapper objectMapper;

    static {
        // One mapper shared by all callers; reconfiguring it affects every user.
        objectMapper = new ObjectMapper();

        // tell the jackson parser to ignore unknown properties during deserialization
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Always returns the same instance.
     */
    public static ObjectMapper mapper() {
        return objectMapper;
    }
}
