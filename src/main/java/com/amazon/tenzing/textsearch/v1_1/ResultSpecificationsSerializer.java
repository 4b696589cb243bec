/*
 * Writes a list of ResultSpecification as a JSON array, passing each element to the single-object
 * serializer in list order.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * A non-pooling serializer for lists of ResultSpecification.
 *
 */
public class ResultSpecificationsSerializer extends JsonSerializer<List<ResultSpecification>> {

    private ResultSpecificationsSerializer() {}

    public static final JsonSerializer<List<ResultSpecification>> INSTANCE = new ResultSpecificationsSerializer();

    @Override
    public void serialize(List<ResultSpecification> value, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
        // A null list becomes JSON null and an empty list becomes an empty array; a null element
        // becomes null through the element serializer's own check.
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartArray();
            for (ResultSpecification entry : value) {
                ResultSpecificationSerializer.INSTANCE.serialize(entry, generator, provider);
            }
            generator.writeEndArray();
        }
    }
}
