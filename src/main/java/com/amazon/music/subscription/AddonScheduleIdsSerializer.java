/*
 * Writes a List<String> as a JSON array in list iteration order, with each element written through
 * SimpleSerializers.serializeString. A null list becomes JSON null and an empty list becomes [].
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class AddonScheduleIdsSerializer
    extends JsonSerializer<List<String>>
{

    public final static JsonSerializer<List<String>> INSTANCE = new AddonScheduleIdsSerializer();

    private AddonScheduleIdsSerializer() {
    }

    public void serialize(List<String> pValue, JsonGenerator jGen, SerializerProvider serializers)
        throws IOException
    {
        if (pValue == null) {
            jGen.writeNull();
        } else {
            jGen.writeStartArray();
            // Each element, including a null one, is passed as it is to serializeString.
            for (String element: pValue) {
                SimpleSerializers.serializeString(element, jGen, serializers);
            }
            jGen.writeEndArray();
        }
    }

}
