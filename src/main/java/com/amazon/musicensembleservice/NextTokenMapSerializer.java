package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Map;

/**
 * Writes the next-token map of a paged request (a string-to-string map) as a JSON object. A null map is written as JSON null.
 */
public class NextTokenMapSerializer extends JsonSerializer<Map<String, String>> {
    /**
     * The serializer keeps no state, so this one instance serves every call. The private
     * constructor keeps it the only one.
     */
    public static final JsonSerializer<Map<String, String>> INSTANCE = new NextTokenMapSerializer();

    private NextTokenMapSerializer() {}

    @Override
    public void serialize(final Map<String, String> value, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            // Fields are written in the map's own iteration order, so the output order depends on
            // the map type passed in.
            for (final Map.Entry<String, String> entry : value.entrySet()) {
                generator.writeFieldName(entry.getKey());
                // The shared string writer decides how each value, including a null one, is
                // written.
                SimpleSerializers.serializeString(entry.getValue(), generator, provider);
            }
            generator.writeEndObject();
        }
    }
}
