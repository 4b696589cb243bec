/*
 * Writes a list of ContentID as a JSON array, delegating each element to the shared
 * ContentIDSerializer.
 */
package com.amazon.amazonmusicaudiolocatorservice.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class ContentIDListSerializer
    extends JsonSerializer<List<ContentID>> {

    public static final JsonSerializer<List<ContentID>> INSTANCE = new ContentIDListSerializer();

    private ContentIDListSerializer() {}

    @Override
    public void serialize(final List<ContentID> value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException {
        // A null list becomes JSON null rather than an empty array; null elements become null
        // entries, so [a, null] is written as [{...}, null].
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartArray();
        for (ContentID val : value) {
            ContentIDSerializer.INSTANCE.serialize(val, jgen, provider);
        }
        jgen.writeEndArray();
    }
}
