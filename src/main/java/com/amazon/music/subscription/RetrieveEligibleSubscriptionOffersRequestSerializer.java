/*
 * Writes a RetrieveEligibleSubscriptionOffersRequest as a JSON object through Jackson. One shared
 * INSTANCE is added to MODULE by the static block, and register installs that module on an
 * ObjectMapper. serialize handles a null request and writes the object braces, while
 * serializeFields emits the nine properties in a fixed order. Booleans and strings go through
 * SimpleSerializers, and the nested response filters go through
 * EligibilityResponseFiltersSerializer.
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RetrieveEligibleSubscriptionOffersRequestSerializer extends JsonSerializer<RetrieveEligibleSubscriptionOffersRequest> {

    /**
     * The constructor is private so that INSTANCE is the only serializer object; the class has no
     * fields, so that one object can be reused for every request.
     */
    private RetrieveEligibleSubscriptionOffersRequestSerializer() {
    }

    public static final RetrieveEligibleSubscriptionOffersRequestSerializer INSTANCE = new RetrieveEligibleSubscriptionOffersRequestSerializer();

    public  static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.RetrieveEligibleSubscriptionOffersRequestSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initialisers run in source order, so INSTANCE and MODULE already exist when this
        // runs; moving the block above either field would add a null serializer or call a method
        // on a null module.
        MODULE.addSerializer(RetrieveEligibleSubscriptionOffersRequest.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(RetrieveEligibleSubscriptionOffersRequest value, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        // A null request becomes the JSON literal null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, serializerProvider);
            jgen.writeEndObject();
        }
    }

    /**
     * Expects the generator to be inside an open object, as serialize arranges. Every field name
     * is written unconditionally, so every key appears in the output and the value writers decide
     * how a missing value is written.
     */
    public void serializeFields(RetrieveEligibleSubscriptionOffersRequest object, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        jgen.writeFieldName("includeIneligibleOffers");
        SimpleSerializers.serializeBoolean(object.isIncludeIneligibleOffers(), jgen, serializerProvider);
        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(object.getDeviceType(), jgen, serializerProvider);
        jgen.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(object.getMarketplaceId(), jgen, serializerProvider);
        jgen.writeFieldName("ipAddress");
        SimpleSerializers.serializeString(object.getIpAddress(), jgen, serializerProvider);
        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(object.getCustomerId(), jgen, serializerProvider);
        jgen.writeFieldName("responseFilters");
        // The nested filters go to the filters serializer's shared instance directly rather than
        // through serializerProvider, so this output does not depend on what the mapper has
        // registered for that type.
        EligibilityResponseFiltersSerializer.INSTANCE.serialize(object.getResponseFilters(), jgen, serializerProvider);
        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(object.getDeviceId(), jgen, serializerProvider);
        jgen.writeFieldName("includeBuyability");
        SimpleSerializers.serializeBoolean(object.isIncludeBuyability(), jgen, serializerProvider);
        jgen.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(object.getMusicTerritory(), jgen, serializerProvider);
    }
}
