/*
 * Writes a list of TrackId as a JSON array, passing each element through TrackIdSerializer so
 * every element carries its "__type". A null list becomes JSON null and an empty list becomes [].
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class TrackIdListAtLeastOneRequiredSerializer extends JsonSerializer<List<TrackId>> {
    public static final JsonSerializer<List<TrackId>> INSTANCE =
        new TrackIdListAtLeastOneRequiredSerializer();

    private TrackIdListAtLeastOneRequiredSerializer() {
    }

    @Override
    public void serialize(List<TrackId> list, JsonGenerator generator, SerializerProvider provider) throws IOException {
        if (list == null) {
            generator.writeNull();
        } else {
            generator.writeStartArray();
            for (TrackId item : list) {
                // A null element is written as JSON null by TrackIdSerializer.
                TrackIdSerializer.INSTANCE.serialize(item, generator, provider);
            }
            generator.writeEndArray();
        }
    }
}
