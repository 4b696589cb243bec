/*
 * Writes a CreateSubscriptionRequest as a JSON object through Jackson, using one shared serializer
 * instance that sits inside a module. Callers attach the module to an ObjectMapper with register.
 * serialize writes null for a null request; otherwise it wraps serializeFields between object
 * start and end tokens. serializeFields writes a fixed sequence of nineteen keys: the request's
 * sixteen own fields plus three read through inherited getters.
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.stratus.PaymentInfoSerializer;
import com.amazon.stratus.PeriodSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CreateSubscriptionRequestSerializer
extends JsonSerializer<CreateSubscriptionRequest> {
    public static final CreateSubscriptionRequestSerializer INSTANCE = new CreateSubscriptionRequestSerializer();
    /**
     * The module is named after the serializer's class and carries version 1.0.0; it maps the
     * request class to INSTANCE.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.CreateSubscriptionRequestSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE and MODULE already exist here. If
        // this block sat above their declarations, both would still be null.
        MODULE.addSerializer(CreateSubscriptionRequest.class, INSTANCE);
    }

    /**
     * The private constructor leaves INSTANCE as the only instance, and that is the one the module
     * holds.
     */
    private CreateSubscriptionRequestSerializer() {
    }

    /**
     * A mapper uses this serializer for requests only after this call.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(CreateSubscriptionRequest createSubscriptionRequest, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // A null request becomes a JSON null literal, not an empty object.
        if (createSubscriptionRequest == null) {
            jsonGenerator.writeNull();
            return;
        }
        jsonGenerator.writeStartObject();
        this.serializeFields(createSubscriptionRequest, jsonGenerator, serializerProvider);
        jsonGenerator.writeEndObject();
    }

    /**
     * Writes only key/value pairs, with no enclosing braces, so a caller using it directly must
     * open an object first and close it afterwards. The key order is fixed, starting with
     * deviceType and ending with deviceId.
     */
    public void serializeFields(CreateSubscriptionRequest createSubscriptionRequest, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // deviceType, customerId and deviceId come from getters the request inherits rather than
        // declares. The output therefore carries base-class data that equals and compareTo reach
        // only through super.
        jsonGenerator.writeFieldName("deviceType");
        SimpleSerializers.serializeString(createSubscriptionRequest.getDeviceType(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("vetRequired");
        SimpleSerializers.serializeBoolean(createSubscriptionRequest.isVetRequired(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("rolloverPlanType");
        SimpleSerializers.serializeString(createSubscriptionRequest.getRolloverPlanType(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("addonScheduleIds");
        // The list, Period, MFA info, payment info and request config values go straight to their
        // own serializer's INSTANCE instead of a serializer looked up through serializerProvider.
        AddonScheduleIdsSerializer.INSTANCE.serialize(createSubscriptionRequest.getAddonScheduleIds(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("customerId");
        SimpleSerializers.serializeString(createSubscriptionRequest.getCustomerId(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("planType");
        SimpleSerializers.serializeString(createSubscriptionRequest.getPlanType(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("ipv6Address");
        SimpleSerializers.serializeString(createSubscriptionRequest.getIpv6Address(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("sessionId");
        SimpleSerializers.serializeString(createSubscriptionRequest.getSessionId(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("periodOverride");
        PeriodSerializer.INSTANCE.serialize(createSubscriptionRequest.getPeriodOverride(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(createSubscriptionRequest.getMarketplaceId(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("mfaPrerequisiteInfo");
        MFAPrerequisiteInfoSerializer.INSTANCE.serialize(createSubscriptionRequest.getMfaPrerequisiteInfo(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("autoRenew");
        SimpleSerializers.serializeBoolean(createSubscriptionRequest.isAutoRenew(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("paymentInfo");
        PaymentInfoSerializer.INSTANCE.serialize(createSubscriptionRequest.getPaymentInfo(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("scheduleId");
        SimpleSerializers.serializeString(createSubscriptionRequest.getScheduleId(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("enableOptimisticSignUp");
        SimpleSerializers.serializeBoolean(createSubscriptionRequest.isEnableOptimisticSignUp(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("requestConfig");
        RequestConfigSerializer.INSTANCE.serialize(createSubscriptionRequest.getRequestConfig(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("ipAddress");
        SimpleSerializers.serializeString(createSubscriptionRequest.getIpAddress(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(createSubscriptionRequest.getMusicTerritory(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("deviceId");
        SimpleSerializers.serializeString(createSubscriptionRequest.getDeviceId(), jsonGenerator, serializerProvider);
    }
}
