/*
 * Writes a map of string keys to boolean values as a JSON object, passing each value to
 * SimpleSerializers.serializeBoolean. It is the write side of IdentityFlagsMapDeserializer and is
 * used through its shared INSTANCE.
 */
package com.amazon.musicidentityservice.shared.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Map;

public class IdentityFlagsMapSerializer extends JsonSerializer<Map<String, Boolean>> {
    public static final JsonSerializer<Map<String, Boolean>> INSTANCE = new IdentityFlagsMapSerializer();

    private IdentityFlagsMapSerializer() {}

    @Override
    public void serialize(final Map<String, Boolean> value, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        // A null map is written as JSON null, which the deserializer reads back as null.
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            // Fields are written in the map's iteration order, so a HashMap gives no fixed key
            // order.
            for (final Map.Entry<java.lang.String, Boolean> entry : value.entrySet()) {
                generator.writeFieldName(entry.getKey());
                SimpleSerializers.serializeBoolean(entry.getValue(), generator, provider);
            }
            generator.writeEndObject();
        }
    }
}
