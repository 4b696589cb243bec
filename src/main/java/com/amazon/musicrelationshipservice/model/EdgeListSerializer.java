/*
 * Writes a list of Edge objects as a JSON array, handing each element to the single-Edge
 * serializer so the list and element formats stay in step.
 */
package com.amazon.musicrelationshipservice.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * Serializer for lists of Edge objects
 */
public class EdgeListSerializer extends JsonSerializer<List<Edge>> {

    /**
    *  Singleton instance of EdgeListSerializer
    */
    public static final JsonSerializer<List<Edge>> INSTANCE =
        new EdgeListSerializer();

    private EdgeListSerializer() {
    }

    @Override
    public void serialize(List<Edge> inputCollection, JsonGenerator jgen,
            SerializerProvider serializerProvider) throws IOException {
        // A null list becomes JSON null rather than an empty array, so null and empty stay
        // distinct in the output; null elements pass through and are written as null.
        if (inputCollection == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (Edge edge: inputCollection) {
                EdgeSerializer.INSTANCE.serialize(edge, jgen, serializerProvider);
            }

            jgen.writeEndArray();
        }
    }
}
