/*
 * Writes an AdditionalPlanPriceInfo as a JSON object with fields dueNowPlanPriceTotal and
 * pendingPlanPriceTotal, in that order, or writes JSON null for a null input. serialize adds the
 * braces and delegates to serializeFields, which writes only the name/value pairs. MODULE
 * registers the shared INSTANCE with an ObjectMapper.
 */
package com.amazon.music.subscription;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AdditionalPlanPriceInfoSerializer
    extends JsonSerializer<AdditionalPlanPriceInfo>
{

    public final static AdditionalPlanPriceInfoSerializer INSTANCE;
    public final static SimpleModule MODULE;

    static {
        INSTANCE = new AdditionalPlanPriceInfoSerializer();
        MODULE = new SimpleModule("com.amazon.music.subscription.AdditionalPlanPriceInfoSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(AdditionalPlanPriceInfo.class, INSTANCE);
    }

    private AdditionalPlanPriceInfoSerializer() {
    }

    /**
     * Final, so the null handling and braces stay fixed while serializeFields can still be
     * overridden.
     */
    public final void serialize(AdditionalPlanPriceInfo pValue, JsonGenerator jGen, SerializerProvider serializers)
        throws IOException
    {
        if (pValue == null) {
            jGen.writeNull();
        } else {
            jGen.writeStartObject();
            serializeFields(pValue, jGen, serializers);
            jGen.writeEndObject();
        }
    }

    /**
     * Precondition: pValue is non-null and the generator is inside an open object, because no
     * braces are written here.
     */
    public void serializeFields(AdditionalPlanPriceInfo pValue, JsonGenerator jGen, SerializerProvider serializers)
        throws IOException
    {
        // Both keys are written whether or not the totals are set, and each value, null or not, is
        // passed to PriceWithCurrencySerializer.
        jGen.writeFieldName("dueNowPlanPriceTotal");
        PriceWithCurrencySerializer.INSTANCE.serialize(pValue.getDueNowPlanPriceTotal(), jGen, serializers);
        jGen.writeFieldName("pendingPlanPriceTotal");
        PriceWithCurrencySerializer.INSTANCE.serialize(pValue.getPendingPlanPriceTotal(), jGen, serializers);
    }

}
