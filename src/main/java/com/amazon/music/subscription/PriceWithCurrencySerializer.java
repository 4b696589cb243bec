/*
 * Writes a PriceWithCurrency as a JSON object with "amount" and "currencyCode", the same names
 * PriceWithCurrencyDeserializer reads. Both field names are always emitted, and how a null value
 * is written is up to SimpleSerializers. The static block registers the single INSTANCE into
 * MODULE.
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * <p>
 * Serializer for cloud9 shapes.
 * 
 */
public class PriceWithCurrencySerializer
    extends JsonSerializer<PriceWithCurrency>
{

    public final static PriceWithCurrencySerializer INSTANCE = new PriceWithCurrencySerializer();
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.PriceWithCurrencySerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PriceWithCurrency.class, INSTANCE);
    }

    private PriceWithCurrencySerializer() {
    }

    /**
     * A null price becomes a JSON null instead of an object. The method is final, so subclasses
     * can only change the body through serializeFields.
     */
    @Override
    public final void serialize(PriceWithCurrency value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the field pairs, without braces, so the caller must already have opened the
     * object and must close it afterwards.
     */
    public void serializeFields(PriceWithCurrency shape, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("amount");
        SimpleSerializers.serializeBigDecimal(shape.getAmount(), jgen, provider);
        jgen.writeFieldName("currencyCode");
        SimpleSerializers.serializeString(shape.getCurrencyCode(), jgen, provider);
    }

}
