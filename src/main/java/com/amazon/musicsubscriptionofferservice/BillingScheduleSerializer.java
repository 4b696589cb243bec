/*
 * Writes a list of billing periods as a JSON array, in the list's iteration order. A null list
 * becomes JSON null and an empty list becomes an empty array.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class BillingScheduleSerializer
        extends JsonSerializer<List<BillingPeriod>>
{

    public static final JsonSerializer<List<BillingPeriod>> INSTANCE;

    static {
        INSTANCE = new BillingScheduleSerializer();
    }

    private BillingScheduleSerializer() {
        super();
    }

    public void serialize(List<BillingPeriod> value, JsonGenerator g, SerializerProvider serializers)
        throws IOException
    {
        if (value == null) {
            g.writeNull();
        } else {
            g.writeStartArray();
            Iterator<BillingPeriod> iterator = value.iterator();

            while (iterator.hasNext()) {
                BillingPeriod entry = iterator.next();
                // The element serializer is called directly rather than looked up through the
                // provider, so every entry is written by BillingPeriodSerializer, which writes a
                // null entry as JSON null.
                BillingPeriodSerializer.INSTANCE.serialize(entry, g, serializers);
            }
            g.writeEndArray();
        }
    }

}
