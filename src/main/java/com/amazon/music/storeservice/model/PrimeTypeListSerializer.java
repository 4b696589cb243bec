/*
 * Writes a List of String as a JSON array, passing each element in order to
 * SimpleSerializers.serializeString, through the single shared INSTANCE.
 */
package com.amazon.music.storeservice.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class PrimeTypeListSerializer
        extends JsonSerializer<List<String>>
{

    public static final JsonSerializer<List<String>> INSTANCE = new PrimeTypeListSerializer();

    private PrimeTypeListSerializer()
    {
    }

    @Override
    public void serialize(List<String> value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException
    {
        // A null list becomes JSON null, not an empty array; an empty list gives [].
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (String listItem : value) {
                com.amazon.cloud9.jackson.SimpleSerializers.serializeString(listItem, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }
}
