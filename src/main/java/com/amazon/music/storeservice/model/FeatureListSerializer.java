/*
 * Writes a list of strings as a JSON array, passing each element through the shared string
 * serializer, or writes JSON null when the list reference is null; an empty list becomes [].
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class FeatureListSerializer extends JsonSerializer<List<String>> {
    
    public static final JsonSerializer<List<String>> INSTANCE = new FeatureListSerializer();
    
    private FeatureListSerializer() {
    }
    
    @Override
    public void serialize(List<String> list, JsonGenerator __generator, SerializerProvider __provider) throws IOException {
        if (list == null) {
            __generator.writeNull();
            return;
        }
        
        __generator.writeStartArray();
        // Elements are written in the list's iteration order, between the brackets opened and
        // closed around this loop.
        for (final String item : list) {
            SimpleSerializers.serializeString(item, __generator, __provider);
        }
        __generator.writeEndArray();
    }
    
}
