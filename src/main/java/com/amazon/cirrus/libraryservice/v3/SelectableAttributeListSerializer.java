/*
 * Writes a list of strings as a JSON array in list order, or JSON null for a null list; each
 * element's output, null elements included, is delegated to SimpleSerializers. Unlike the other
 * serializers, this one builds no module and has no register method.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class SelectableAttributeListSerializer extends JsonSerializer<List<String>> {

    public static final JsonSerializer<List<String>> INSTANCE = new SelectableAttributeListSerializer();

    private SelectableAttributeListSerializer() { }

    @Override
    public void serialize(final List<String> value,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {

        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (String element : value) {
                SimpleSerializers.serializeString(element, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }
}
