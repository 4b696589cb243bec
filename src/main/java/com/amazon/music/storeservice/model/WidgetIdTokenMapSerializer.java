/*
 * Writes a Map<String, Integer> as a JSON object. Each key becomes a field name and its value is
 * written through SimpleSerializers.serializeInteger; a null map is written as JSON null and an
 * empty map as {}.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public class WidgetIdTokenMapSerializer
    extends JsonSerializer<Map<String, Integer>>
{

    /**
     * Shared instance; the constructor is private, so this is the only one.
     */
    public final static JsonSerializer<Map<String, Integer>> INSTANCE = new WidgetIdTokenMapSerializer();

    private WidgetIdTokenMapSerializer() {
    }

    public void serialize(Map<String, Integer> pValue, JsonGenerator jGen, SerializerProvider serializers)
        throws IOException
    {
        if (pValue == null) {
            jGen.writeNull();
        } else {
            jGen.writeStartObject();
            Set<Map.Entry<String, Integer>> fields = pValue.entrySet();
            // Fields come out in the map's entrySet iteration order, so for an unordered map such
            // as HashMap the JSON field order is not fixed.
            for (Map.Entry<String, Integer> field: fields) {
                jGen.writeFieldName(field.getKey());
                SimpleSerializers.serializeInteger(field.getValue(), jGen, serializers);
            }
            jGen.writeEndObject();
        }
    }

}
