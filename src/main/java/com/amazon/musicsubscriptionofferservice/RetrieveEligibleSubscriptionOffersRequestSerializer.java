/*
 * Writes a RetrieveEligibleSubscriptionOffersRequest as a JSON object through Jackson's generator,
 * via a singleton and a module that binds it to the request class. serialize writes null for a
 * null request; otherwise it wraps serializeFields in start-object and end-object markers.
 * serializeFields writes all ten properties in the same fixed order that the request's equals
 * uses. Nested types go to their serializer singletons and strings to SimpleSerializers.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContextSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RetrieveEligibleSubscriptionOffersRequestSerializer extends JsonSerializer<RetrieveEligibleSubscriptionOffersRequest> {
    /**
     * Must be initialised before the static block below, which registers it, because static
     * initializers run in textual order.
     */
    public static final RetrieveEligibleSubscriptionOffersRequestSerializer INSTANCE = new RetrieveEligibleSubscriptionOffersRequestSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
        RetrieveEligibleSubscriptionOffersRequestSerializer.class.getName(),
        new Version(1, 0, 0, null, null, null)
    );

    static {
        MODULE.addSerializer(RetrieveEligibleSubscriptionOffersRequest.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private RetrieveEligibleSubscriptionOffersRequestSerializer() { }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(RetrieveEligibleSubscriptionOffersRequest target, JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException {
        if (target == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();

            serializeFields(target, jsonGenerator, provider);

            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes every field name unconditionally, even for a null property, and leaves the form of a
     * null value to each delegate. The caller must have opened an object already, as serialize
     * does.
     */
    public void serializeFields(RetrieveEligibleSubscriptionOffersRequest target, JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException {
        jsonGenerator.writeFieldName("filterQuery");
        QuerySerializer.INSTANCE.serialize(target.getFilterQuery(), jsonGenerator, provider);

        jsonGenerator.writeFieldName("ipAddress");
        SimpleSerializers.serializeString(target.getIpAddress(), jsonGenerator, provider);

        jsonGenerator.writeFieldName("customerId");
        SimpleSerializers.serializeString(target.getCustomerId(), jsonGenerator, provider);

        jsonGenerator.writeFieldName("deviceId");
        SimpleSerializers.serializeString(target.getDeviceId(), jsonGenerator, provider);

        jsonGenerator.writeFieldName("clientId");
        SimpleSerializers.serializeString(target.getClientId(), jsonGenerator, provider);

        jsonGenerator.writeFieldName("customerPreferenceRequest");
        CustomerPreferenceRequestSerializer.INSTANCE.serialize(target.getCustomerPreferenceRequest(), jsonGenerator, provider);

        jsonGenerator.writeFieldName("deviceType");
        SimpleSerializers.serializeString(target.getDeviceType(), jsonGenerator, provider);

        jsonGenerator.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(target.getMusicTerritory(), jsonGenerator, provider);

        jsonGenerator.writeFieldName("musicRequestIdentityContext");
        MusicRequestIdentityContextSerializer.INSTANCE.serialize(target.getMusicRequestIdentityContext(), jsonGenerator, provider);

        jsonGenerator.writeFieldName("requestConfig");
        RequestConfigSerializer.INSTANCE.serialize(target.getRequestConfig(), jsonGenerator, provider);
    }
}
