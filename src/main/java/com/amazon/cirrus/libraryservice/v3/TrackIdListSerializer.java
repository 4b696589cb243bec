/*
 * Writes a list of track id strings as a JSON array, one entry at a time in list order. A null
 * list becomes JSON null and an empty list becomes [].
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class TrackIdListSerializer extends JsonSerializer<List<String>> {
    
    /**
     * Thread-safe singleton instance.
     */
    public static final JsonSerializer<List<String>> INSTANCE = new TrackIdListSerializer();
    
    private TrackIdListSerializer() {}
    
    @Override
    public void serialize(List<String> data, JsonGenerator gen,
            SerializerProvider provider) throws IOException {
        if (data == null) {
            gen.writeNull();
        } else {
            gen.writeStartArray();
            // Entries are written as they are, with no filtering of null or duplicate ids.
            for (final String _entry : data) {
                SimpleSerializers.serializeString(_entry, gen, provider);
            }
            gen.writeEndArray();
        }
    }

}
