/*
 * Writes a SubmitSubscriptionCreationRequest as a JSON object, covering both inherited
 * base-request values and the request's own fields. A single shared INSTANCE is added to MODULE in
 * a static initializer, and register installs that module on an ObjectMapper so the mapper uses
 * this serializer for the request class. serialize handles the null case and the object braces,
 * and passes the body to serializeFields.
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.stratus.PaymentInfoSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Serializer for SubmitSubscriptionCreationRequest
 */
public class SubmitSubscriptionCreationRequestSerializer extends JsonSerializer<SubmitSubscriptionCreationRequest> {
    public static final SubmitSubscriptionCreationRequestSerializer INSTANCE = new SubmitSubscriptionCreationRequestSerializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.SubmitSubscriptionCreationRequestSerializer", new Version(1, 0, 0, null, null, null));
    static {
        // Runs once at class load, so MODULE already carries the serializer before register or any
        // other caller can use it.
        MODULE.addSerializer(SubmitSubscriptionCreationRequest.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance; it holds no state and is shared.
     */
    private SubmitSubscriptionCreationRequestSerializer() {
        super();
    }

    /**
     * Register SubmitSubscriptionCreationRequestSerializer with the given ObjectMapper
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(SubmitSubscriptionCreationRequest value, JsonGenerator jsonGenerator, SerializerProvider serializers) throws IOException {
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, serializers);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * serializes each member of an object
     */
    public void serializeFields(SubmitSubscriptionCreationRequest value, JsonGenerator jsonGenerator, SerializerProvider serializers) throws IOException {
        // Writes seven fields in a fixed order, with deviceType, customerId and deviceId taken
        // from inherited getters and interleaved with the four request fields. Each field name is
        // written before its value whether or not that value is null. No braces are written here,
        // so a caller using this method directly must open and close the object itself.
        jsonGenerator.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(value.getMusicTerritory(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("orderInitToken");
        SimpleSerializers.serializeString(value.getOrderInitToken(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("empBillingDetails");
        SimpleSerializers.serializeString(value.getEmpBillingDetails(), jsonGenerator, serializers);
        jsonGenerator.writeFieldName("paymentInfo");
        // The nested payment info goes straight to its own serializer's INSTANCE rather than being
        // looked up through the SerializerProvider.
        PaymentInfoSerializer.INSTANCE.serialize(value.getPaymentInfo(),jsonGenerator,serializers);
    }
}
