/*
 * Writes a SalesPromotionInfo as a JSON object whose field names match the ones
 * SalesPromotionInfoDeserializer dispatches on. serialize handles null and the surrounding braces.
 * serializeFields emits the seven name-value pairs through DateRangeSerializer and the
 * SimpleSerializers helpers. INSTANCE is the shared writer, and MODULE registers it with Jackson
 * for the SalesPromotionInfo type.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SalesPromotionInfoSerializer
    extends JsonSerializer<SalesPromotionInfo>
{
    /**
     * Declared before MODULE and the static block so it is non-null when the block registers it.
     */
    public static final SalesPromotionInfoSerializer INSTANCE =
        new SalesPromotionInfoSerializer();
    
    public static final SimpleModule MODULE =
        new SimpleModule(
                "com.amazon.musicsubscriptionofferservice.SalesPromotionInfoSerializer",
                new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addSerializer(SalesPromotionInfo.class, INSTANCE);
    }
    
    /**
     * Private, so INSTANCE is the only instance.
     */
    private SalesPromotionInfoSerializer() {}
    
    @Override
    public final void serialize(
            final SalesPromotionInfo value,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {
        // A null value becomes a JSON null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }
    
    /**
     * Writes no braces, so the caller must already have an object open. Every one of the seven
     * names is written on each call, and its value, null or not, is passed to the helper for its
     * type. The order written here is fixed, and the deserializer in this package accepts the
     * fields in any order.
     */
    public void serializeFields(
            final SalesPromotionInfo value,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {
        jgen.writeFieldName("effective");
        DateRangeSerializer.INSTANCE.serialize(value.getEffective(), jgen, provider);
        jgen.writeFieldName("savingsMessage");
        SimpleSerializers.serializeString(value.getSavingsMessage(), jgen, provider);
        jgen.writeFieldName("residualUses");
        SimpleSerializers.serializeInteger(value.getResidualUses(), jgen, provider);
        jgen.writeFieldName("subscriptionBillingMessage");
        SimpleSerializers.serializeString(
                value.getSubscriptionBillingMessage(),
                jgen,
                provider);
        jgen.writeFieldName("expiryDate");
        SimpleSerializers.serializeDate(value.getExpiryDate(), jgen, provider);
        jgen.writeFieldName("promotionTitle");
        SimpleSerializers.serializeString(value.getPromotionTitle(), jgen, provider);
        jgen.writeFieldName("promotionId");
        SimpleSerializers.serializeString(value.getPromotionId(), jgen, provider);
    }
}
