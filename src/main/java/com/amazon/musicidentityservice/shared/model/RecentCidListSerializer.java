/*
 * Writes a list of strings as a JSON array, in iteration order, through the singleton INSTANCE,
 * with each element written by the shared string writer.
 */
package com.amazon.musicidentityservice.shared.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class RecentCidListSerializer extends JsonSerializer<List<String>> {
    public static final JsonSerializer<List<String>> INSTANCE;

    static {
        INSTANCE = new RecentCidListSerializer();
    }

    private RecentCidListSerializer() {
    }

    @Override
    public void serialize(final List<String> item, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        // A null list becomes JSON null and an empty list becomes [], matching what
        // RecentCidListDeserializer reads back.
        if (item == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartArray();
            for (final String entry : item) {
                SimpleSerializers.serializeString(entry, jsonGenerator, serializerProvider);
            }
            jsonGenerator.writeEndArray();
        }
    }
}
