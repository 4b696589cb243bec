/*
 * Writes a List of Result as a JSON array, or JSON null for a null list, serializing each element
 * in iteration order with ResultSerializer.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class ResultsSerializer
        extends JsonSerializer<List<Result>> {
    public static final JsonSerializer<List<Result>> INSTANCE = new ResultsSerializer();
    
    private ResultsSerializer() {
    }
    
    @Override
    public void serialize(List<Result> value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        if (null == value) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartArray();
        // A null element is written as JSON null by ResultSerializer, so positions and nulls
        // survive a round trip through ResultsDeserializer.
        for (Result listValue: value) {
            ResultSerializer.INSTANCE.serialize(listValue, jgen, provider);
        }
        jgen.writeEndArray();
    }

}
