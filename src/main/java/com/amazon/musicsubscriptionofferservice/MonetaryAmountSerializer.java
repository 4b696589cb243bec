/*
 * Writes a MonetaryAmount as a JSON object with copPrice, value and currencyCode, in that order.
 * serialize handles null and the object braces, and serializeFields writes the body. copPrice is
 * written as a nested object through MonetaryAmountInCopSerializer, whose own null check turns a
 * missing copPrice into JSON null. MODULE registers INSTANCE so a Jackson mapper can use it.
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
 * Jackson serializer for "com.amazon.musicsubscriptionofferservice#MonetaryAmount".
 * 
 */
public class MonetaryAmountSerializer extends JsonSerializer<MonetaryAmount>
{
    /**
     * Holds no state, so the shared instance can be used for every call.
     */
    public static final MonetaryAmountSerializer INSTANCE = new MonetaryAmountSerializer();

    public static final SimpleModule MODULE;
    
    static {
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.MonetaryAmountSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(MonetaryAmount.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance created.
     */
    private MonetaryAmountSerializer()
    {
    }
    
    /**
     * Serialize the value using the 'startObject' method
     */
    @Override
    public final void serialize(final MonetaryAmount value, final JsonGenerator jgen, 
            final SerializerProvider provider) throws IOException
    {
        // A null MonetaryAmount is written as JSON null, not as an object with null fields.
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
    public void serializeFields(final MonetaryAmount value, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException
    {
        // Write the field
        jgen.writeFieldName("copPrice");
        // Write the data structure from the field, now in JSON format
        MonetaryAmountInCopSerializer.INSTANCE.serialize(value.getCopPrice(), jgen, provider);
        // Names match those MonetaryAmountDeserializer reads; since it matches by field name,
        // reordering these writes does not break reading back.
        jgen.writeFieldName("value");
        SimpleSerializers.serializeBigDecimal(value.getValue(), jgen, provider);
        jgen.writeFieldName("currencyCode");
        SimpleSerializers.serializeString(value.getCurrencyCode(), jgen, provider);
    }
}
