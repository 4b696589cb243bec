/*
 * Writes a RetrievePreferencesRequest as a JSON object for Jackson. One shared INSTANCE is bound
 * to the type in MODULE when the class loads, and register adds that module to an ObjectMapper.
 * serialize emits JSON null for a null request; otherwise it brackets serializeFields with object
 * start and end markers.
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

public class RetrievePreferencesRequestSerializer
        extends JsonSerializer<RetrievePreferencesRequest>
{
    public static final RetrievePreferencesRequestSerializer INSTANCE =
            new RetrievePreferencesRequestSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.stratus.RetrievePreferencesRequestSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE are assigned, because static initializers run in textual
        // order.
        MODULE.addSerializer(RetrievePreferencesRequest.class, INSTANCE);
    }

    @Override
    public final void serialize(RetrievePreferencesRequest request,
                                JsonGenerator jgen,
                                SerializerProvider provider) throws IOException
    {

        if (request == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(request, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Field order is fixed: deviceType, customerId, namespace, keys, deviceId. Every field name is
     * written even when its value is null; SimpleSerializers decides how each value is written, or
     * PreferenceKeyListSerializer for keys. The generator must already be inside an open object,
     * and request must be non-null.
     */
    public void serializeFields(RetrievePreferencesRequest request,
                                JsonGenerator jgen,
                                SerializerProvider provider) throws IOException
    {

        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(request.getDeviceType(), jgen, provider);

        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(request.getCustomerId(), jgen, provider);

        jgen.writeFieldName("namespace");
        SimpleSerializers.serializeString(request.getNamespace(), jgen, provider);

        jgen.writeFieldName("keys");
        PreferenceKeyListSerializer.INSTANCE.serialize(request.getKeys(), jgen, provider);

        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(request.getDeviceId(), jgen, provider);

    }

    private RetrievePreferencesRequestSerializer() {}

    public static void register(ObjectMapper mapper) {
       mapper.registerModule(MODULE);
    }

}
