/*
 * Writes a RetrieveSubscriptionsRequest as a JSON object with deviceType, customerId, deviceId and
 * activeOnly, in that order. A single stateless INSTANCE is added to MODULE by the static block,
 * and register installs that module on an ObjectMapper. serialize writes null for a null request
 * and otherwise wraps serializeFields in the object braces.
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

public class RetrieveSubscriptionsRequestSerializer extends JsonSerializer<RetrieveSubscriptionsRequest> {

    private RetrieveSubscriptionsRequestSerializer() {
    }

    public static final RetrieveSubscriptionsRequestSerializer INSTANCE = new RetrieveSubscriptionsRequestSerializer();

    public  static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.RetrieveSubscriptionsRequestSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Relies on INSTANCE and MODULE being initialised first, which the static source order
        // guarantees.
        MODULE.addSerializer(RetrieveSubscriptionsRequest.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(RetrieveSubscriptionsRequest value, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, serializerProvider);
            jgen.writeEndObject();
        }
    }

    /**
     * deviceType, customerId and deviceId come from accessors inherited from the base request, and
     * activeOnly is a Boolean that stays null unless set. Every key is written whatever its value.
     */
    public void serializeFields(RetrieveSubscriptionsRequest object, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(object.getDeviceType(), jgen, serializerProvider);
        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(object.getCustomerId(), jgen, serializerProvider);
        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(object.getDeviceId(), jgen, serializerProvider);
        jgen.writeFieldName("activeOnly");
        SimpleSerializers.serializeBoolean(object.isActiveOnly(), jgen, serializerProvider);
    }
}
