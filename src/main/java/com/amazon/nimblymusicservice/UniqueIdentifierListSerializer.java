/*
 * Writes a list of strings as a JSON array, passing each item through
 * SimpleSerializers.serializeString, or writes JSON null when the list itself is null.
 */
package com.amazon.nimblymusicservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * Custom Serializer implementation for UniqueIdentifierList.
 */
public class UniqueIdentifierListSerializer extends JsonSerializer<List<String>> {
    public static final JsonSerializer<List<String>> INSTANCE = new UniqueIdentifierListSerializer();

    private UniqueIdentifierListSerializer() { }

    public void serialize(List<String> obj, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // A null list and an empty list give different output: null versus [].
        if (obj != null) {
            jgen.writeStartArray();
            // Items are written in the list's iteration order.
            for (String item : obj) {
                SimpleSerializers.serializeString(item, jgen, provider);
            }
            jgen.writeEndArray();
        } else {
            jgen.writeNull();
        }
    }
}
