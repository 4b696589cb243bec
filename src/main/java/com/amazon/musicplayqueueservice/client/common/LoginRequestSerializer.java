/*
 * Writes a LoginRequest as a JSON object with the fields allowedParentalControls,
 * isVoiceInitiatedRequest and customerInfo, in that order. serialize writes the braces or a JSON
 * null, and serializeFields writes only the three name/value pairs, delegating nested values to
 * their own serializers. register adds MODULE, which binds the shared INSTANCE to LoginRequest, to
 * a given mapper.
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

public class LoginRequestSerializer extends JsonSerializer<LoginRequest> {
    public static final LoginRequestSerializer INSTANCE = new LoginRequestSerializer();

    public static final SimpleModule MODULE =
            new SimpleModule(LoginRequestSerializer.class.getCanonicalName(),
                    new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(LoginRequest.class, LoginRequestSerializer.INSTANCE);
    }

    private LoginRequestSerializer() {}

    /**
     * Must run before the mapper writes a LoginRequest for this serializer to be used; MODULE is
     * static, so every mapper registered here gets the same instance.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final LoginRequest DATA, final JsonGenerator g,
            final SerializerProvider provider) throws IOException {
        // A null request is written as JSON null, not as an empty object.
        if (DATA == null) {
            g.writeNull();
        } else {
            // Generate serialization code for this model's fields
            g.writeStartObject();
            serializeFields(DATA, g, provider);
            g.writeEndObject();
        }
    }

    /**
     * Writes no braces, so a caller must already have opened an object. Each field name is written
     * unconditionally, so a null nested value is left to that value's serializer to emit.
     */
    public void serializeFields(final LoginRequest DATA, final JsonGenerator g,
            final SerializerProvider provider) throws IOException {
        g.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE
            .serialize(DATA.getAllowedParentalControls(), g, provider);

        g.writeFieldName("isVoiceInitiatedRequest");
        SimpleSerializers.serializePrimitiveBoolean(DATA.isIsVoiceInitiatedRequest(),
                g, provider);

        g.writeFieldName("customerInfo");
        CustomerInformationSerializer.INSTANCE.serialize(DATA.getCustomerInfo(), g, provider);
    }
}
