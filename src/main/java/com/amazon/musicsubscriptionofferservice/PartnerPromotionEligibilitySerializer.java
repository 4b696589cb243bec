/*
 * Writes a PartnerPromotionEligibility as a JSON object with the fields promoPartner, promoGroup
 * and promoTransitionType, each written through the shared string helper. A null value becomes
 * JSON null. INSTANCE and MODULE expose the serializer for reuse by the list serializer and for
 * mapper registration.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PartnerPromotionEligibilitySerializer extends JsonSerializer<PartnerPromotionEligibility> {
    public static final PartnerPromotionEligibilitySerializer INSTANCE = new PartnerPromotionEligibilitySerializer();

    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.PartnerPromotionEligibilitySerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(PartnerPromotionEligibility.class, INSTANCE);
    }

    private PartnerPromotionEligibilitySerializer() {
        // empty
    }

    @Override
    public final void serialize(PartnerPromotionEligibility value, JsonGenerator g, SerializerProvider provider)
            throws IOException{
        if(value == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            // serializeFields writes only the name/value pairs; the braces come from here.
            serializeFields(value, g, provider);
            g.writeEndObject();
        }
    }

    public void serializeFields(PartnerPromotionEligibility value, JsonGenerator g, SerializerProvider provider)
            throws IOException{
        // All three keys are written unconditionally and in this fixed order, including for fields
        // that are null.
        g.writeFieldName("promoPartner");
        SimpleSerializers.serializeString(value.getPromoPartner(), g, provider);
        g.writeFieldName("promoGroup");
        SimpleSerializers.serializeString(value.getPromoGroup(), g, provider);
        g.writeFieldName("promoTransitionType");
        SimpleSerializers.serializeString(value.getPromoTransitionType(), g, provider);
    }
}
