/*
 * Turns a string list into a JSON array in iteration order, writing each entry with the shared
 * string serializer; a null list becomes JSON null and an empty list becomes [].
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class FilterListSerializer extends JsonSerializer<List<String>> {
    
    public static final JsonSerializer<List<String>> INSTANCE = new FilterListSerializer();
    
    private FilterListSerializer() {
    }
    
    @Override
    public void serialize(List<String> list, JsonGenerator __generator, SerializerProvider __provider) throws IOException {
        // The null check comes first so no array brackets are emitted for a missing list.
        if (list == null) {
            __generator.writeNull();
            return;
        }
        
        __generator.writeStartArray();
        for (final String item : list) {
            SimpleSerializers.serializeString(item, __generator, __provider);
        }
        __generator.writeEndArray();
    }
    
}
