/*
 * Writes a list of strings as a JSON array through Jackson, passing each element to
 * SimpleSerializers; an empty list is written as [].
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class ContentFeaturesSerializer extends JsonSerializer<List<String>> {
    public static final JsonSerializer<List<String>> INSTANCE = new ContentFeaturesSerializer();

    private ContentFeaturesSerializer() {
    }

    @Override
    public void serialize(final List<String> object, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException {
        // A null list becomes JSON null and returns at once, so no array brackets follow it.
        if (object == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartArray();
        for (String element : object) {
            SimpleSerializers.serializeString(element, jgen, provider);
        }
        jgen.writeEndArray();
    }
}
