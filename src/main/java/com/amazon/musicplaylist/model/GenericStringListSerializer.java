package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * This class contains Jackson serializers for the List<String> model data encoded as a json array
 */
public class GenericStringListSerializer extends JsonSerializer<List<String>> {
    public static final JsonSerializer<List<String>> INSTANCE = new GenericStringListSerializer();

    // Prevent construction
    private GenericStringListSerializer() { }

    @Override
    public void serialize(List<String> List,
                          JsonGenerator generator,
                          SerializerProvider provider) throws IOException {
        // A null list is written as JSON null, not as an empty array.
        if (List == null) {
            generator.writeNull();
        } else {
            generator.writeStartArray(); // Start the array ...
            // Elements are written in list order, so the JSON array preserves it.
            for (String item : List) { // Each field gets encoded
                SimpleSerializers.serializeString(item, generator,
                                                  provider);
            }
            generator.writeEndArray(); // Close the array
        }
    }
}
