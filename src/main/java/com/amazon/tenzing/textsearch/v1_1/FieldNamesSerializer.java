/*
 * Writes a list of field-name strings as a JSON array, element by element in list order, through a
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
 * Serializes a list of field names as a JSON array of strings.
 */
public class FieldNamesSerializer extends JsonSerializer<List<String>> {
    public static final JsonSerializer<List<String>> INSTANCE = new FieldNamesSerializer();

    private FieldNamesSerializer() {}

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
                // Each element goes through SimpleSerializers.serializeString, so how a null
                // element is written depends on that method.
                SimpleSerializers.serializeString(v, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }
}
