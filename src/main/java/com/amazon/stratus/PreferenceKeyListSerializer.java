/*
 * Writes a list of strings as a JSON array, passing each element in list order to
 * SimpleSerializers.serializeString. A null list is written as JSON null and an empty list as [].
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class PreferenceKeyListSerializer extends JsonSerializer<List<String>> {

    public static final JsonSerializer<List<String>> INSTANCE = new PreferenceKeyListSerializer();

    private PreferenceKeyListSerializer() {
        super();
    }

    @Override
    public void serialize(List<String> value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (String key : value) {
                SimpleSerializers.serializeString(key, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }
}
