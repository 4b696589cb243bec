/*
 * Writes a map of string lists as a JSON object, or as JSON null when the map itself is null. Each
 * key becomes a field name, and GenericStringListSerializer writes that key's list right after it.
 * For example, a map with key "genre" gives one "genre" field followed by that list's output.
 * Field order follows the map's own iteration order.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Serializer for serializing PlaylistFilterMap as a map of string lists. 
 */
public class PlaylistFilterMapSerializer extends JsonSerializer<Map<String, List<String>>> {
    public static final JsonSerializer<Map<String, List<String>>> INSTANCE = new PlaylistFilterMapSerializer();

    private PlaylistFilterMapSerializer() {}

    @Override
    public void serialize(Map<String, List<String>> value, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            for (Map.Entry<String, List<String>> entry : value.entrySet()) {
                generator.writeFieldName(entry.getKey());
                GenericStringListSerializer.INSTANCE.serialize(entry.getValue(), generator, provider);
            }
            generator.writeEndObject();
        }
    }
}
