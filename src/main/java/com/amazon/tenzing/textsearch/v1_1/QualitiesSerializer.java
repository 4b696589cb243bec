/*
 * Writes a list of strings as a JSON array, one element per entry in list order, or a JSON null
 * when the list itself is null. The single INSTANCE is shared, since the serializer holds no
 * state.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class QualitiesSerializer
        extends JsonSerializer<List<String>> {

    public final static JsonSerializer<List<String>> INSTANCE;

    static {
        INSTANCE = new QualitiesSerializer();
    }

    private QualitiesSerializer() {
    }

    @Override
    public void serialize(List<String> value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            // Each element, null ones included, goes through SimpleSerializers.serializeString.
            for (String e : ((List<String> ) value)) {
                SimpleSerializers.serializeString(e, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }

}
