/*
 * Writes a Buyability as a JSON object with the fields buyable and reasons in that order, or JSON
 * null for a null instance. Both keys are written even when their values are unset. MODULE holds
 * the single INSTANCE registered for Buyability so that a Jackson ObjectMapper can use it. No
 * "__type" marker is written; BuyabilityDeserializer treats that marker as optional.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BuyabilitySerializer
        extends JsonSerializer<Buyability>
{

    public static final SimpleModule MODULE;
    public static final BuyabilitySerializer INSTANCE;

    static {
        INSTANCE = new BuyabilitySerializer();
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.BuyabilitySerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(Buyability.class, INSTANCE);
    }

    private BuyabilitySerializer() {
        super();
    }

    public final void serialize(Buyability value, JsonGenerator g, SerializerProvider serializers)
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
     * Writes fields without braces, so it is valid only inside an object the caller has opened, as
     * serialize does.
     */
    public void serializeFields(Buyability value, JsonGenerator g, SerializerProvider serializers)
        throws IOException
    {
        g.writeFieldName("buyable");
        SimpleSerializers.serializeBoolean(value.isBuyable(), g, serializers);
        g.writeFieldName("reasons");
        BuyabilityReasonsSerializer.INSTANCE.serialize(value.getReasons(), g, serializers);
    }

}
