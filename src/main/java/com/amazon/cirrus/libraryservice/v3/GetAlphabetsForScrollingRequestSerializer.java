/*
 * Writes a GetAlphabetsForScrollingRequest as a JSON object with four string keys in this order:
 * deviceType, entityType, customerId and deviceId. Each value goes through
 * SimpleSerializers.serializeString. The static block maps the request class to INSTANCE inside
 * MODULE, and register adds MODULE to an ObjectMapper so the mapper uses this serializer. The
 * private constructor means only this class can create instances.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetAlphabetsForScrollingRequestSerializer extends JsonSerializer<GetAlphabetsForScrollingRequest> {

    public static final GetAlphabetsForScrollingRequestSerializer INSTANCE = new GetAlphabetsForScrollingRequestSerializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.cirrus.libraryservice.v3.GetAlphabetsForScrollingRequestSerializer", new Version(
            1, 0, 0, null, null, null));
    static {
        // Static initializers run in text order, so INSTANCE and MODULE are both set before this
        // line links them.
        MODULE.addSerializer(GetAlphabetsForScrollingRequest.class, INSTANCE);
    } 

    /**
     * Registers this serializer with the object mapper.
     *
     * @param objectMapper
     *            The ObjectMapper to register this serializer object against.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    private GetAlphabetsForScrollingRequestSerializer() {
        super();
    }

    @Override
    public final void serialize(GetAlphabetsForScrollingRequest arg, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null request becomes JSON null; otherwise the braces are written here and the keys by
        // serializeFields.
        if (null == arg) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(arg, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only key/value pairs, so the caller must already have opened the object. The output
     * takes the form {"deviceType":…,"entityType":…,"customerId":…,"deviceId":…}.
     */
    public void serializeFields(GetAlphabetsForScrollingRequest arg, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {

        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(arg.getDeviceType(), jgen, provider);

        // Only entityType is declared on the request class itself; the other three keys use
        // inherited getters.
        jgen.writeFieldName("entityType");
        SimpleSerializers.serializeString(arg.getEntityType(), jgen, provider);

        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(arg.getCustomerId(), jgen, provider);

        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(arg.getDeviceId(), jgen, provider);
    }
}
