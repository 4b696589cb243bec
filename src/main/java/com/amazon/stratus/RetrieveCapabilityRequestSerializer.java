/*
 * Writes a RetrieveCapabilityRequest as a JSON object and packages that writer in a module that
 * can be added to an ObjectMapper. serialize writes the braces, or JSON null for a null request,
 * while serializeFields writes four named fields in a fixed order: deviceType, capabilityTypes,
 * customerId, deviceId.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RetrieveCapabilityRequestSerializer extends JsonSerializer<RetrieveCapabilityRequest> {

    public static final RetrieveCapabilityRequestSerializer INSTANCE = new RetrieveCapabilityRequestSerializer();

    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.stratus.RetrieveCapabilityRequestSerializer", new Version(1, 0, 0, null, null, null));
        // Maps RetrieveCapabilityRequest to INSTANCE inside a module carrying its own name and a
        // 1.0.0 version.
        MODULE.addSerializer(RetrieveCapabilityRequest.class, INSTANCE);
    }

    private RetrieveCapabilityRequestSerializer() {
        super();
    }

    public static void register(ObjectMapper objectMapper) {
        // The mapper uses this writer only for serialization that happens after this registration.
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(RetrieveCapabilityRequest value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes no braces, so it must run between writeStartObject and writeEndObject, and value must
     * be non-null; each field name is written even when its value is null, leaving that value to
     * the delegated writer.
     */
    public void serializeFields(RetrieveCapabilityRequest value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);
        jgen.writeFieldName("capabilityTypes");
        DeviceCapabilitiesSerializer.INSTANCE.serialize(value.getCapabilityTypes(), jgen, provider);
        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);
        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);
    }
}
