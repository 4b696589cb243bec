/*
 * Writes a list of strings as a JSON array, passing each element to
 * SimpleSerializers.serializeString in the list's iteration order; a null list becomes JSON null
 * and an empty list becomes [].
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class FeatureListSerializer extends JsonSerializer<List<String>> {

    /**
     * Stateless singleton; the constructor is private, so all callers share this one.
     */
    public static final JsonSerializer<List<String>> INSTANCE = new FeatureListSerializer();

    private FeatureListSerializer() {
    }

    @Override
    public void serialize(
            final List<java.lang.String> v,
            final JsonGenerator g,
            final SerializerProvider ctx)
            throws IOException {
        if (v == null) {
            g.writeNull();
        } else {
            g.writeStartArray();
            for (final java.lang.String item : v) {
                SimpleSerializers.serializeString(item, g, ctx);
            }
            g.writeEndArray();
        }
    }
}
