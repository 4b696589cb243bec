/*
 * Writes a list of strings as a JSON array, passing each element to
 * SimpleSerializers.serializeString, and writes JSON null for a null list; the private constructor
 * means the INSTANCE field is the only instance.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class PlaylistIdsSerializer extends JsonSerializer<List<String>>{
    public static final JsonSerializer<List<String>> INSTANCE = new PlaylistIdsSerializer();

    private PlaylistIdsSerializer() {}

    @Override
    public void serialize(List<String> value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        // A null list becomes JSON null, which is distinct from an empty list, since an empty list
        // becomes [].
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartArray();
            for (String item : value) {
              SimpleSerializers.serializeString(item, generator, provider);
            }
            generator.writeEndArray();
        }
    }
}
