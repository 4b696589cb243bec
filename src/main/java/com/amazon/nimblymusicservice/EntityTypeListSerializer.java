/*
 * Writes a list of strings as a JSON array of string elements in list order, or writes a JSON null
 * when the list reference is null. The one shared INSTANCE is the intended entry point.
 */
package com.amazon.nimblymusicservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class EntityTypeListSerializer extends JsonSerializer<List<String>> {
    /**
     * A list object serializer instance.
     */
    public static final JsonSerializer<List<String>> INSTANCE = new EntityTypeListSerializer();

    /**
     * Private so that INSTANCE stays the single object of this class.
     */
    private EntityTypeListSerializer() {}

    @Override
    public void serialize(List<String> list, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        if(list == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartArray();
            for (String item : list) {
                // SimpleSerializers.serializeString encodes each entry, and an empty list gives []
                // since both array markers are always written.
                SimpleSerializers.serializeString(item, jsonGenerator, serializerProvider);
            }
            jsonGenerator.writeEndArray();
        }
    }
}
