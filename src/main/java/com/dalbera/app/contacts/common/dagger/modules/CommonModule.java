/*
 * Builds a Jackson ObjectMapper that skips JSON properties with no matching field. It also maps
 * enum values it does not recognise to the enum's declared default instead of failing. Each call
 * returns a new mapper.
 */
package com.dalbera.app.contacts.common.dagger.modules;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Module to encapsulate JSON mapper
 *
 */
public class CommonModule {

    ObjectMapper provideObjectMapper() {
        final ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE,
                true);


        return objectMapper;
    }
}
