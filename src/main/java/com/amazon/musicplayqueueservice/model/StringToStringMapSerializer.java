/*
 * Serializes each entry of the map as a field of a single JSON object, with the key as field name
 * and the value through SimpleSerializers.serializeString, between writeStartObject and
 * writeEndObject. INSTANCE is the one shared instance, because nothing else can call the private
 * constructor.
 */
package com.amazon.musicplayqueueservice.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Map;

/**
 * Writes a string map (a string-to-string map) as a JSON object. A null map is written as JSON null.
 */
public class StringToStringMapSerializer extends JsonSerializer<Map<String, String>> {
    public static final JsonSerializer<Map<String, String>> INSTANCE = new StringToStringMapSerializer();

    private StringToStringMapSerializer() {}

    @Override
    public void serialize(final Map<String, String> value, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            // No sorting is done: fields follow the map's iteration order, and an empty map writes
            // an empty object {}.
            for (final Map.Entry<String, String> entry : value.entrySet()) {
                generator.writeFieldName(entry.getKey());
                SimpleSerializers.serializeString(entry.getValue(), generator, provider);
            }
            generator.writeEndObject();
        }
    }
}
