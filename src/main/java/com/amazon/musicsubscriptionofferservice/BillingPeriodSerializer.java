/*
 * Writes a BillingPeriod as a JSON object with the fields basePrice, duration and price, always in
 * that order. Each value goes to its own shared serializer instance. A null period becomes a JSON
 * null rather than an empty object. MODULE holds the single INSTANCE so that a Jackson
 * ObjectMapper can pick it up through registerModule.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BillingPeriodSerializer
        extends JsonSerializer<BillingPeriod>
{

    public static final SimpleModule MODULE;
    public static final BillingPeriodSerializer INSTANCE;

    static {
        INSTANCE = new BillingPeriodSerializer();
        // INSTANCE is assigned before this line, so the addSerializer call below registers a
        // non-null object; the module name is only a label.
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.BillingPeriodSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(BillingPeriod.class, INSTANCE);
    }

    private BillingPeriodSerializer() {
        super();
    }

    public final void serialize(BillingPeriod value, JsonGenerator g, SerializerProvider serializers)
        throws IOException
    {
        if (value == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            serializeFields(value, g, serializers);
            g.writeEndObject();
        }
    }

    /**
     * Writes the field names and values with no surrounding braces, so the caller must already
     * have opened an object. serialize does that, and because this method is public, another
     * serializer can write these fields into an object it has started.
     */
    public void serializeFields(BillingPeriod value, JsonGenerator g, SerializerProvider serializers)
        throws IOException
    {
        g.writeFieldName("basePrice");
        MonetaryAmountSerializer.INSTANCE.serialize(value.getBasePrice(), g, serializers);
        g.writeFieldName("duration");
        PeriodSerializer.INSTANCE.serialize(value.getDuration(), g, serializers);
        g.writeFieldName("price");
        MonetaryAmountSerializer.INSTANCE.serialize(value.getPrice(), g, serializers);
    }

}
