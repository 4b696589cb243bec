/*
 * Writes a GetConnectionInfoRequest as a JSON object with allowedParentalControls,
 * isVoiceInitiatedRequest and customerInfo in that order, all read through inherited getters.
 * serialize writes null for a null request and otherwise wraps serializeFields in braces. The
 * nested values go to the INSTANCE of the AllowedParentalControls and CustomerInformation
 * serializers. MODULE maps the request class to INSTANCE when the class loads, and register
 * installs that module on an ObjectMapper.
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

public class GetConnectionInfoRequestSerializer extends JsonSerializer<GetConnectionInfoRequest> {

    public static final GetConnectionInfoRequestSerializer INSTANCE = new GetConnectionInfoRequestSerializer();


    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.common.GetConnectionInfoRequestSerializer", new Version(1, 0, 0, null, null, null));


    static {
        // Runs once at class initialization, before MODULE can be handed to register.
        MODULE.addSerializer(GetConnectionInfoRequest.class, INSTANCE);
    }


    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private GetConnectionInfoRequestSerializer() {
    }

    @Override
    public final void serialize(
            final GetConnectionInfoRequest v,
            final JsonGenerator g,
            final SerializerProvider ctx)
            throws IOException {
        if (v == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            serializeFields(v, g, ctx);
            g.writeEndObject();
        }
    }

    /**
     * Emits only name/value pairs, so g must already be inside an object.
     */
    public void serializeFields(
            final GetConnectionInfoRequest v,
            final JsonGenerator g,
            final SerializerProvider ctx)
            throws IOException {
        g.writeFieldName("allowedParentalControls");
        AllowedParentalControlsSerializer.INSTANCE.serialize(v.getAllowedParentalControls(), g, ctx);
        g.writeFieldName("isVoiceInitiatedRequest");
        SimpleSerializers.serializePrimitiveBoolean(v.isIsVoiceInitiatedRequest(), g, ctx);
        g.writeFieldName("customerInfo");
        CustomerInformationSerializer.INSTANCE.serialize(v.getCustomerInfo(), g, ctx);
    }
}
