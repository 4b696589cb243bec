/*
 * Writes a list of DocumentSpecification as a JSON array, each element through
 * DocumentSpecificationSerializer.INSTANCE in list order.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class DocumentSpecificationsSerializer extends JsonSerializer<List<DocumentSpecification>> {
    public static final JsonSerializer<List<DocumentSpecification>> INSTANCE = 
        new DocumentSpecificationsSerializer();

    private DocumentSpecificationsSerializer() {
        // prevent external instantiation
    }

    @Override
    public void serialize(List<DocumentSpecification> value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null list becomes JSON null and an empty list becomes []; a null element is written as
        // null because the element serializer checks for it.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (DocumentSpecification member : value) {
                DocumentSpecificationSerializer.INSTANCE.serialize(member, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }
}
