/*
 * Writes a list of NimblyHideFromMostRecent values as a JSON array, handing each element to that
 * type's shared serializer.
 */
package com.amazon.nimblymusicservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class HiddenRecentsListSerializer extends JsonSerializer<List<NimblyHideFromMostRecent>> {

    public static final JsonSerializer<List<NimblyHideFromMostRecent>> INSTANCE = new HiddenRecentsListSerializer();

    private HiddenRecentsListSerializer() {
    }

    @Override
    public void serialize(List<NimblyHideFromMostRecent> object, JsonGenerator jsonGenerator,
            SerializerProvider serializers) throws IOException {

        // A null list is written as null and an empty list as [], so the two cases stay distinct.
        if (object == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartArray();
            // Elements are written in iteration order, one array entry each.
            for (NimblyHideFromMostRecent i : object) {
                NimblyHideFromMostRecentSerializer.INSTANCE.serialize(i, jsonGenerator, serializers);
            }
            jsonGenerator.writeEndArray();
        }
    }

}
