/*
 * Writes a list of reason strings as a JSON array in iteration order, each entry through
 * SimpleSerializers.serializeString. A null list becomes JSON null and an empty list becomes an
 * empty array. BuyabilityReasonsDeserializer reads these back as null and an empty list, so the
 * two cases stay distinct through a round trip.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class BuyabilityReasonsSerializer
        extends JsonSerializer<List<String>>
{

    public static final JsonSerializer<List<String>> INSTANCE;

    static {
        INSTANCE = new BuyabilityReasonsSerializer();
    }

    private BuyabilityReasonsSerializer() {
        super();
    }

    public void serialize(List<String> value, JsonGenerator g, SerializerProvider serializers)
        throws IOException
    {
        if (value == null) {
            g.writeNull();
        } else {
            g.writeStartArray();
            Iterator<String> iterator = value.iterator();

            while (iterator.hasNext()) {
                String entry = iterator.next();
                SimpleSerializers.serializeString(entry, g, serializers);
            }
            g.writeEndArray();
        }
    }

}
