/*
 * Turns a RetrieveDeviceRequest into a JSON object for Jackson. One shared INSTANCE is bound to
 * RetrieveDeviceRequest inside MODULE when the class loads, and register adds that module to an
 * ObjectMapper so the mapper uses this serializer for the type. serialize writes JSON null for a
 * null request; otherwise it wraps serializeFields in object start and end markers.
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

public class RetrieveDeviceRequestSerializer
        extends JsonSerializer<RetrieveDeviceRequest>
{
    public static final RetrieveDeviceRequestSerializer INSTANCE =
            new RetrieveDeviceRequestSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.stratus.RetrieveDeviceRequestSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE and MODULE are both already built
        // when this binds the serializer to the type.
        MODULE.addSerializer(RetrieveDeviceRequest.class, INSTANCE);
    }

    @Override
    public final void serialize(RetrieveDeviceRequest request,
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
     * Writes five string properties in a fixed order: deviceType, targetDeviceType,
     * targetDeviceId, customerId, deviceId. Each field name is written whatever its value is, and
     * SimpleSerializers decides how a null value comes out. The generator must already be inside
     * an open object, as serialize arranges, and request must be non-null because its getters are
     * called directly.
     */
    public void serializeFields(RetrieveDeviceRequest request,
                                JsonGenerator jgen,
                                SerializerProvider provider) throws IOException
    {

        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(request.getDeviceType(), jgen, provider);

        jgen.writeFieldName("targetDeviceType");
        SimpleSerializers.serializeString(request.getTargetDeviceType(), jgen, provider);

        jgen.writeFieldName("targetDeviceId");
        SimpleSerializers.serializeString(request.getTargetDeviceId(), jgen, provider);

        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(request.getCustomerId(), jgen, provider);

        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(request.getDeviceId(), jgen, provider);

    }

    /**
     * Private, so the shared INSTANCE is the only instance this class builds.
     */
    private RetrieveDeviceRequestSerializer() {}

    public static void register(ObjectMapper mapper) {
       mapper.registerModule(MODULE);
    }

}
