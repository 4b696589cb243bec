/*
 * Writes a GetPlaybackTokenRequest as a JSON object with customerInfo, customerId and deviceToken,
 * in that order. The nested objects are written by calling the CustomerInfo and DeviceToken
 * serializer instances directly, not by a lookup through the provider. Because of that,
 * registering this one module on an ObjectMapper is enough to serialize the whole request.
 */
package com.amazon.dmvideodeliveryservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetPlaybackTokenRequestSerializer extends JsonSerializer<GetPlaybackTokenRequest> {

    /**
     * The private constructor allows no other instances, so the module and register share this
     * one.
     */
    public static final GetPlaybackTokenRequestSerializer INSTANCE =
    new GetPlaybackTokenRequestSerializer();

    /**
     * Module containing only GetPlaybackTokenRequestSerializer.
     *
     * @see   com.fasterxml.jackson.databind.ObjectMapper#registerModule
     */
    public static final SimpleModule MODULE;

    static {
        // Static initializers run in textual order, so INSTANCE is already set when it is handed
        // to addSerializer here.
        MODULE = new SimpleModule(GetPlaybackTokenRequestSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(GetPlaybackTokenRequest.class, INSTANCE);
    }

    private GetPlaybackTokenRequestSerializer() {
    }

    /**
     * Only this module is needed, because the nested serializers are called directly from
     * serializeFields.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void serialize(
    		final GetPlaybackTokenRequest instance,
    		final JsonGenerator jsonGenerator,
    		final SerializerProvider serializerProvider)
    throws IOException {
    	// A null request becomes a JSON null instead of an empty object.
    	if (instance == null) {
    		jsonGenerator.writeNull();
    	} else {
    		jsonGenerator.writeStartObject();
    		this.serializeFields(instance, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    public void serializeFields(
        final GetPlaybackTokenRequest instance,
        final JsonGenerator jsonGenerator,
        final SerializerProvider serializerProvider)
    throws IOException {
        // A null customerInfo or deviceToken is written as JSON null by the nested serializer, so
        // the field name written just before it still gets a value.
        jsonGenerator.writeFieldName("customerInfo");
        CustomerInfoSerializer.INSTANCE.serialize(instance.getCustomerInfo(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("customerId");
        SimpleSerializers.serializeString(instance.getCustomerId(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("deviceToken");
        DeviceTokenSerializer.INSTANCE.serialize(instance.getDeviceToken(), jsonGenerator, serializerProvider);
    }
}
