/*
 * A single shared stateless instance writes each map entry as a field, in the map's iteration
 * order.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Map;

/**
 * Writes one content info (a map of string fields) as a JSON object, or null; the counterpart of
 * ContentInfoDeserializer.
 */
public class ContentInfoSerializer extends JsonSerializer<Map<String, String>> {
    public static final JsonSerializer<Map<String, String>> INSTANCE = new ContentInfoSerializer();

    private ContentInfoSerializer() {}

    @Override
    public void serialize(final Map<String, String> value, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        // The early return writes a null map as JSON null and skips the object braces entirely.
        if (value == null) {
            generator.writeNull();
            return;
        }
        generator.writeStartObject();
        for (final Map.Entry<String, String> entry : value.entrySet()) {
            generator.writeFieldName(entry.getKey());
            // A null entry value is written as JSON null by serializeString; its key is still
            // written.
            SimpleSerializers.serializeString(entry.getValue(), generator, provider);
        }
        generator.writeEndObject();
    }
}
