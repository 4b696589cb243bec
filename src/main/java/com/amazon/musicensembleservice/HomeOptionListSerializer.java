/*
 * Writes a list of strings as a JSON array, passing each element in list order to
 * SimpleSerializers.serializeString. The constructor is private, so the shared INSTANCE is the
 * only instance.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * Serializer for lists.
 */
public class HomeOptionListSerializer extends JsonSerializer<List<String>> {

    public static final JsonSerializer<List<String>> INSTANCE = new HomeOptionListSerializer();

    private HomeOptionListSerializer() {
    }

    @Override
    public void serialize(List<String> value, JsonGenerator gen, SerializerProvider ctxt)
            throws IOException {
        // A null list is written as JSON null rather than an empty array, while an empty list
        // gives [].
        if (value == null) {
            gen.writeNull();
            return;
        }
        gen.writeStartArray();
        // For the list a, b this emits a start-array token, two string values in that order, and
        // an end-array token.
        for (String listValue : value) {
            SimpleSerializers.serializeString(listValue, gen, ctxt);
        }
        gen.writeEndArray();
    }

}
