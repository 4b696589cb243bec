/*
 * Writes a List<Track> as a JSON array, handing each element to TrackSerializer.INSTANCE, so null
 * elements become JSON null and an empty list gives []. A null list is written as JSON null.
 */
package com.amazon.musicplayqueueservice.client.common.casting;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class TrackListSerializer extends JsonSerializer<List<Track>> {
    /**
     * The private constructor makes this the only instance.
     */
    public static final JsonSerializer<List<Track>> INSTANCE = new TrackListSerializer();
    
    private TrackListSerializer() {}
    
    @Override
    public void serialize(final List<Track> value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (final Track t : value) {
                TrackSerializer.INSTANCE.serialize(t, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }
}
