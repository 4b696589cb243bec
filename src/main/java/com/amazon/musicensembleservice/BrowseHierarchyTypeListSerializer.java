/*
 * Writes a list of strings as a JSON array, sending each element through
 * SimpleSerializers.serializeString, and writes JSON null when the list itself is null;
 * BrowseHierarchyV2RequestSerializer uses it for the request's type field.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class BrowseHierarchyTypeListSerializer extends JsonSerializer<List<String>> {

    public static final JsonSerializer<List<String>> INSTANCE = new BrowseHierarchyTypeListSerializer();

    private BrowseHierarchyTypeListSerializer() {
    }

    public void serialize(List<String> value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            // An empty list produces [] and element order is kept.
            for (String member : value) {
                SimpleSerializers.serializeString(member, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }

}
