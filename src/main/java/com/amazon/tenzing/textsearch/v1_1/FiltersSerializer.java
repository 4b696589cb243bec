/*
 * Writes a list of filter strings as a JSON array, element by element in list order, through a
 * shared stateless INSTANCE.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * Serializes a list of filters as a JSON array of strings.
 */
public class FiltersSerializer extends JsonSerializer<List<String>> {
    public static final JsonSerializer<List<String>> INSTANCE = new FiltersSerializer();

    private FiltersSerializer() {}

    @Override
    public void serialize(final List<String> value,
                                                      final JsonGenerator jgen,
                                                      final SerializerProvider provider)
                                                          throws IOException {
        // A null list is written as JSON null, and an empty list as [].
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (final String v : value) {
                // Each element is written by SimpleSerializers.serializeString, which decides how
                // a null element comes out.
                SimpleSerializers.serializeString(v, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }
}
