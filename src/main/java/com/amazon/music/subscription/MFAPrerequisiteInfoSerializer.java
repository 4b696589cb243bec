/*
 * Writes an MFAPrerequisiteInfo as a JSON object. It uses the same six field names that
 * MFAPrerequisiteInfoDeserializer reads, and each value goes to the serializer for that field's
 * type. A shared INSTANCE is registered in MODULE for use with an ObjectMapper. No "__type" tag is
 * written.
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.stratus.PeriodSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class MFAPrerequisiteInfoSerializer extends JsonSerializer<MFAPrerequisiteInfo> {
    public static final MFAPrerequisiteInfoSerializer INSTANCE = new MFAPrerequisiteInfoSerializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.MFAPrerequisiteInfoSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(MFAPrerequisiteInfo.class, INSTANCE);
    }

    private MFAPrerequisiteInfoSerializer() {
    }

    @Override // com.fasterxml.jackson.databind.JsonSerializer
    public final void serialize(MFAPrerequisiteInfo info, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // A null instance is written as a JSON null, not as an empty object.
        if (info == null) {
            jsonGenerator.writeNull();
            return;
        }
        jsonGenerator.writeStartObject();
        serializeFields(info, jsonGenerator, serializerProvider);
        jsonGenerator.writeEndObject();
    }

    /**
     * Writes only the fields, with no braces, so the caller must already have opened an object.
     * Every field name is always written in this fixed order, whatever its value. What appears for
     * a null value is left to the delegate serializer. serialize wraps this call in
     * writeStartObject and writeEndObject.
     */
    public void serializeFields(MFAPrerequisiteInfo info, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("mfaType");
        SimpleSerializers.serializeString(info.getMfaType(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("authenticationRecurringPeriod");
        PeriodSerializer.INSTANCE.serialize(info.getAuthenticationRecurringPeriod(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("authenticationSourceId");
        SimpleSerializers.serializeString(info.getAuthenticationSourceId(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("redirectRequired");
        SimpleSerializers.serializeBoolean(info.isRedirectRequired(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("authenticationPrice");
        PriceWithCurrencySerializer.INSTANCE.serialize(info.getAuthenticationPrice(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("additionalPlanPriceInfo");
        AdditionalPlanPriceInfoSerializer.INSTANCE.serialize(info.getAdditionalPlanPriceInfo(), jsonGenerator, serializerProvider);
    }
}
