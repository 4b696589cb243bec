/*
 * Writes a MonetaryAmountInCop as a JSON object with value, currencyCode and formattedAmount, in
 * that order. serialize handles null and the object braces, and serializeFields writes the body.
 * MonetaryAmountSerializer calls serialize directly for its copPrice field, and MODULE registers
 * INSTANCE so a Jackson mapper can use it on its own.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Jackson serializer for "com.amazon.musicsubscriptionofferservice#MonetaryAmountInCop".
 * 
 */
public class MonetaryAmountInCopSerializer extends JsonSerializer<MonetaryAmountInCop>
{
    /**
     * Stateless, so one shared instance is reused by this class's callers and by
     * MonetaryAmountSerializer.
     */
    public static final MonetaryAmountInCopSerializer INSTANCE = new MonetaryAmountInCopSerializer();

    public static final SimpleModule MODULE;
    
    static {
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.MonetaryAmountInCopSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(MonetaryAmountInCop.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance created.
     */
    private MonetaryAmountInCopSerializer()
    {
    }
    
    /**
     * Serialize the value using the 'startObject' method
     */
    @Override
    public final void serialize(final MonetaryAmountInCop value, final JsonGenerator jgen, 
            final SerializerProvider provider) throws IOException
    {
        // Writes the JSON literal null, which is what a MonetaryAmount with no copPrice gets for
        // that field.
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        
        serializeFields(value, jgen, provider);
         
        jgen.writeEndObject();
    }

    /**
     * Serialize the data  structure, without the reference to the sub objects.  
     */
    public void serializeFields(final MonetaryAmountInCop value, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException
    {
        // Field names match the ones MonetaryAmountInCopDeserializer looks for; it matches by
        // name, so the written order does not matter for reading back.
        jgen.writeFieldName("value");
        SimpleSerializers.serializeBigDecimal(value.getValue(), jgen, provider);
        jgen.writeFieldName("currencyCode");
        SimpleSerializers.serializeString(value.getCurrencyCode(), jgen, provider);
        jgen.writeFieldName("formattedAmount");
        SimpleSerializers.serializeString(value.getFormattedAmount(), jgen, provider);
    }
}
