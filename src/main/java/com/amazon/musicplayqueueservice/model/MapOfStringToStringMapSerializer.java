/*
 * Writes a map of string to string-map as a nested JSON object, with each inner map handed to the
 * string-map serializer. Keys are emitted in the outer map's iteration order.
 */
package com.amazon.musicplayqueueservice.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public class MapOfStringToStringMapSerializer extends JsonSerializer<Map<String, Map<String, String>>> {
    public static final JsonSerializer<Map<String, Map<String, String>>>
            INSTANCE = new MapOfStringToStringMapSerializer();

    private MapOfStringToStringMapSerializer() {
    }

    @Override
    public void serialize(
            Map<String, Map<String, String>> value,
            JsonGenerator jgen,
            SerializerProvider provider) throws IOException {
        // A null outer map becomes JSON null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();

            final Set<Map.Entry<String, Map<String, String>>> entries = value.entrySet();
            for (Map.Entry<String, Map<String, String>> entry : entries) {
                jgen.writeFieldName(entry.getKey());
                // Each inner value is written directly after its field name. How a null inner map
                // is written depends on that serializer.
                StringToStringMapSerializer.INSTANCE.serialize(
                        entry.getValue(),
                        jgen,
                        provider);
            }

            jgen.writeEndObject();
        }
    }
}
