/*
 * Turns a list of InstantDocumentSpecification into a JSON array, handing each element to the
 * single-object serializer. A null list becomes JSON null, an empty list becomes [] and a null
 * element becomes null inside the array.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class InstantDocumentSpecificationsSerializer extends JsonSerializer<List<InstantDocumentSpecification>> {

    /**
     * Typed as the base serializer, so callers use only serialize.
     */
    public static final JsonSerializer<List<InstantDocumentSpecification>> INSTANCE = new InstantDocumentSpecificationsSerializer();

    private InstantDocumentSpecificationsSerializer() {
        
    }

    @Override
    public void serialize(List<InstantDocumentSpecification> node, JsonGenerator generator, SerializerProvider provider) throws IOException {
        if (node == null) {
            generator.writeNull();
        }
        else {
            generator.writeStartArray();
            // Elements are written in list iteration order with no sorting or filtering.
            for (InstantDocumentSpecification value : node) {
                InstantDocumentSpecificationSerializer.INSTANCE.serialize(value, generator, provider);
            }
            generator.writeEndArray();
        }
    }
}
