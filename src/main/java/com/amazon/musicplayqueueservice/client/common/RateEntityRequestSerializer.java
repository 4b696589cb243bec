/*
 * Writes a RateEntityRequest as a JSON object for Jackson, through one shared instance that MODULE
 * maps to the type and register adds to a mapper. serialize handles null and the enclosing braces.
 * serializeFields writes the seven name/value pairs in a fixed order and hands nested values to
 * their own serializers.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicplayqueueservice.model.CustomerInformationSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RateEntityRequestSerializer extends JsonSerializer<RateEntityRequest> {

    private RateEntityRequestSerializer() {
    }

    /**
     * Declared before the static block so the instance is already set when MODULE adds it.
     */
    public static final RateEntityRequestSerializer INSTANCE = new RateEntityRequestSerializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.common.RateEntityRequestSerializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(RateEntityRequest.class, INSTANCE);
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final RateEntityRequest value, final JsonGenerator gen, final SerializerProvider provider) throws IOException {
        // A null request is written as JSON null, not as an empty object.
        if (value == null) {
            gen.writeNull();
        } else {
            gen.writeStartObject();
            serializeFields(value, gen, provider);
            gen.writeEndObject();
        }
    }

    /**
     * Writes only the pairs, so the caller must already have opened an object and must close it
     * afterwards. value must not be null, since its getters are called directly. Every field name
     * is written on each call, whatever its value.
     */
    public void serializeFields(final RateEntityRequest value, final JsonGenerator gen, final SerializerProvider provider) throws IOException {
        gen.writeFieldName("rating");
        SimpleSerializers.serializeString(value.getRating(), gen, provider);

        // allowedParentalControls, isVoiceInitiatedRequest and customerInfo come from the parent
        // request class, not from RateEntityRequest's own fields.
        gen.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(value.getAllowedParentalControls(), gen, provider);

        gen.writeFieldName("isVoiceInitiatedRequest");
        SimpleSerializers.serializePrimitiveBoolean(value.isIsVoiceInitiatedRequest(), gen, provider);

        gen.writeFieldName("identifier");
        SimpleSerializers.serializeString(value.getIdentifier(), gen, provider);

        gen.writeFieldName("durationPlayedInMilliseconds");
        SimpleSerializers.serializePrimitiveInt(value.getDurationPlayedInMilliseconds(), gen, provider);

        gen.writeFieldName("utcTimeStamp");
        SimpleSerializers.serializePrimitiveLong(value.getUtcTimeStamp(), gen, provider);

        gen.writeFieldName("customerInfo");
        CustomerInformationSerializer.INSTANCE.serialize(value.getCustomerInfo(), gen, provider);

    }
}
