/*
 * Writes a List of String as a JSON array, passing each element in list order to
 * SimpleSerializers.serializeString.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class StringListSerializer
    extends JsonSerializer<List<String>>
{
    public static final JsonSerializer<List<String>> INSTANCE =
        new StringListSerializer();
    
    private StringListSerializer() {}
    
    @Override
    public void serialize(final List<String> value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // A null list becomes JSON null, while an empty list still produces an empty array.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (final String e : value) {
                SimpleSerializers.serializeString(e, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }
    
}
