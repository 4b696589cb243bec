/*
 * Writes a list of Query values as a JSON array by passing each element to the shared
 * QuerySerializer, so every element carries its own "__type" tag; a null list is written as JSON
 * null.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * Service: Offer Service
 */
public class QueriesSerializer extends JsonSerializer<List<Query>> {
    
    /**
     * Shared stateless instance that callers use in place of constructing new serializers.
     */
    public static final JsonSerializer<List<Query>> INSTANCE = new QueriesSerializer();

    private QueriesSerializer() {}

    @Override
    public void serialize(
            final List<Query> list,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {
        if (list == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartArray();

        for (final Query item : list) {
            // A null element is written as JSON null by QuerySerializer, so nulls keep their place
            // in the array.
            QuerySerializer.INSTANCE.serialize(item, jgen, provider);
        }

        jgen.writeEndArray();
    }
}
