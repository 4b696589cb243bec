/*
 * Writes a list of strings as a JSON array with one string element per entry in list order, or a
 * JSON null when the list itself is null.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class SelectableAttributesSerializer extends JsonSerializer<List<String>> {

    public static final JsonSerializer<List<String>> INSTANCE
        = new SelectableAttributesSerializer();

    private SelectableAttributesSerializer(){}

    @Override
    public void serialize(final List<String> selectableAttributes,
                          final JsonGenerator jgen,
                          final SerializerProvider prov) throws IOException {
        if (selectableAttributes == null) {
            jgen.writeNull();
        } else {
            // An empty list produces [] rather than null.
            jgen.writeStartArray();
            for (final String value : selectableAttributes) {
                // Every element, including a null entry, goes to the shared string helper.
                SimpleSerializers.serializeString(value, jgen, prov);
            }
            jgen.writeEndArray();
        }
    }

}
