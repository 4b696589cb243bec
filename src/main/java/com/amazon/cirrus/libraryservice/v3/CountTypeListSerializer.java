/*
 * Writes a list of strings as a JSON array, or JSON null when the list is null, passing each
 * element to the shared string serializer.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class CountTypeListSerializer extends JsonSerializer<List<String>> {

    public static final JsonSerializer<List<String>> INSTANCE = new CountTypeListSerializer();

    private CountTypeListSerializer() { }

    @Override
    public void serialize(List<String> list, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {

        if (list == null) {

            jgen.writeNull();

        } else {

            jgen.writeStartArray();

            // List order is kept, and an empty list writes [], which differs from the null written
            // for a missing list.
            for (String listValue : list) {
                com.amazon.cloud9.jackson.SimpleSerializers.serializeString(listValue, jgen, provider);
            }

            jgen.writeEndArray();

        }

    }

}
