/*
 * Writes a Result as a JSON object holding its five fields in a fixed order, each value delegated
 * to its own serializer. serialize writes JSON null for a null Result and otherwise wraps
 * serializeFields in braces. ResultsSerializer uses the shared INSTANCE for list elements, and
 * MODULE registers it with an ObjectMapper.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings("unchecked") 
public class ResultSerializer extends JsonSerializer<Result> {
    public static final ResultSerializer INSTANCE = new ResultSerializer();
    public static final SimpleModule MODULE =  new SimpleModule("com.amazon.musicsubscriptionofferservice.ResultSerializer", new Version(1, 0, 0, null, null, null));
    static  {
        MODULE.addSerializer(Result.class, INSTANCE);
    }

    private ResultSerializer() {
         
    }

    @Override
    public final void serialize(Result value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {
        if (null == value) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }
 
    /**
     * Expects an object already opened on the generator and leaves it open. Every field name is
     * written on each call, whatever its value, and no "__type" tag is added; ResultDeserializer
     * accepts this because the tag is optional there.
     */
    public void serializeFields(Result value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {
        jgen.writeFieldName("planSchedule");
        PlanScheduleSerializer.INSTANCE.serialize(value.getPlanSchedule(), jgen, provider);
        jgen.writeFieldName("partnerPromotionEligibilities");
        PartnerPromotionEligibilitiesSerializer.INSTANCE.serialize(value.getPartnerPromotionEligibilities(), jgen, provider);
        jgen.writeFieldName("transitionType");
        SimpleSerializers.serializeString(value.getTransitionType(), jgen, provider);
        jgen.writeFieldName("eligibility");
        EligibilitySerializer.INSTANCE.serialize(value.getEligibility(), jgen, provider);
        jgen.writeFieldName("buyability");
        BuyabilitySerializer.INSTANCE.serialize(value.getBuyability(), jgen, provider);
    }
}
