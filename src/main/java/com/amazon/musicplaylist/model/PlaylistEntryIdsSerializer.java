package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * Serializer for serializing PlaylistEntryIds as a list of strings. 
 */
public class PlaylistEntryIdsSerializer extends JsonSerializer<List<String>> {
    /**
     * A shared stateless instance; the private constructor prevents any others.
     */
    public static final JsonSerializer<List<String>> INSTANCE = new PlaylistEntryIdsSerializer();

    private PlaylistEntryIdsSerializer() {}

    /**
     * @param value The input List of values to be serialized.
     * @param generator Json Generator to serialize the object with.
     * @param provider for accessing global values/objects.
     */
    @Override
    public void serialize(List<String> value, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
        // A null list is written as JSON null, and an empty list as [].
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartArray();
            for (final String currentValue : value) {
                // Elements are written in list order.
                com.amazon.cloud9.jackson.SimpleSerializers.serializeString(currentValue, generator, provider);
            }
            generator.writeEndArray();
        }
    }
}
