/*
 * Writes a reasons list as a JSON array of strings in iteration order, each one through
 * SimpleSerializers.serializeString.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/** 
 * Serializer for List<String> Eligibility.reasons
 */
public class EligibilityReasonsSerializer
    extends JsonSerializer<List<String>>
{

    public final static JsonSerializer<List<String>> INSTANCE = new EligibilityReasonsSerializer();

    private EligibilityReasonsSerializer() {
        super();
    }

    @Override
    public void serialize(List<String> values, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {
        // A null list becomes JSON null and an empty list becomes [], and
        // EligibilityReasonsDeserializer reads these back as null and as an empty list.
        if (values == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (String value : values) {
                SimpleSerializers.serializeString(value, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }

}
