/*
 * Writes an EvaluateSubscriptionCreationRequest as a JSON object through Jackson. One shared
 * instance is held in INSTANCE and added to MODULE in a static block, so calling register on an
 * ObjectMapper makes that mapper use it for the request type. serialize writes null for a null
 * request; otherwise it wraps the output of serializeFields in object start and end markers.
 * serializeFields writes every field name in a fixed order, sends the strings and the boolean
 * through SimpleSerializers, and passes the nested price and payment values to their own
 * serializers.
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
 * Serializes EvaluateSubscriptionCreationRequest
 */
public class EvaluateSubscriptionCreationRequestSerializer extends JsonSerializer<EvaluateSubscriptionCreationRequest> {

    /** sole instance */
    public static final EvaluateSubscriptionCreationRequestSerializer INSTANCE = new EvaluateSubscriptionCreationRequestSerializer();

    /** Module for serialization framework automated registrations */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.music.subscription.EvaluateSubscriptionCreationRequestSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in source order, so this block sees INSTANCE and MODULE already
        // set; moved above those fields, it would dereference a null MODULE.
        MODULE.addSerializer(EvaluateSubscriptionCreationRequest.class, EvaluateSubscriptionCreationRequestSerializer.INSTANCE);
    }

    /**
     * Sole constructor.
     */
    private EvaluateSubscriptionCreationRequestSerializer() {
    }

    /**
     * Installs MODULE on the given mapper so that mapper picks this serializer for
     * EvaluateSubscriptionCreationRequest values.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void serialize(EvaluateSubscriptionCreationRequest value, JsonGenerator jsonGenerator, SerializerProvider
            serialization) throws IOException {
        // A null request becomes the JSON literal null rather than an empty object.
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            // serializeFields writes only name/value pairs, so these markers must surround it; a
            // caller that has already opened an object can call serializeFields directly to add
            // the same fields to it.
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, serialization);
            jsonGenerator.writeEndObject();
        }
    }

    public void serializeFields(EvaluateSubscriptionCreationRequest value, JsonGenerator jsonGenerator,
            SerializerProvider serialization) throws IOException {

        // Each writeFieldName must be followed by exactly one value from the value writer, or the
        // generator has no valid state for the next field name.
        jsonGenerator.writeFieldName("rolloverPlanType");
        SimpleSerializers.serializeString(value.getRolloverPlanType(), jsonGenerator, serialization);

        jsonGenerator.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jsonGenerator, serialization);

        jsonGenerator.writeFieldName("displayPrice");
        // The price is written by calling its serializer's shared instance directly, not by
        // looking it up through the provider, so it does not depend on what the mapper has
        // registered.
        com.amazon.music.subscription.PriceWithCurrencySerializer.INSTANCE.serialize(value.getDisplayPrice(),
                jsonGenerator, serialization);

        jsonGenerator.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jsonGenerator, serialization);

        jsonGenerator.writeFieldName("scheduleId");
        SimpleSerializers.serializeString(value.getScheduleId(), jsonGenerator, serialization);

        jsonGenerator.writeFieldName("planType");
        SimpleSerializers.serializeString(value.getPlanType(), jsonGenerator, serialization);

        jsonGenerator.writeFieldName("ipv6Address");
        SimpleSerializers.serializeString(value.getIpv6Address(), jsonGenerator, serialization);

        jsonGenerator.writeFieldName("sessionId");
        SimpleSerializers.serializeString(value.getSessionId(), jsonGenerator, serialization);

        jsonGenerator.writeFieldName("ipAddress");
        SimpleSerializers.serializeString(value.getIpAddress(), jsonGenerator, serialization);

        jsonGenerator.writeFieldName("autoRenew");
        SimpleSerializers.serializeBoolean(value.isAutoRenew(), jsonGenerator, serialization);

        jsonGenerator.writeFieldName("associateTagId");
        SimpleSerializers.serializeString(value.getAssociateTagId(), jsonGenerator, serialization);

        jsonGenerator.writeFieldName("paymentInfo");
        // Payment info comes from another package's serializer, called directly in the same way as
        // the price.
        PaymentInfoSerializer.INSTANCE.serialize(value.getPaymentInfo(), jsonGenerator,
                serialization);

        jsonGenerator.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jsonGenerator, serialization);

        jsonGenerator.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(value.getMusicTerritory(), jsonGenerator, serialization);
    }
}
