/*
 * Writes a DeviceToken as a JSON object holding deviceTypeId and then deviceId. It is exposed
 * through one shared instance and a Jackson module that registers that instance for DeviceToken.
 */
package com.amazon.amazonmusicaudiolocatorservice.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DeviceTokenSerializer
    extends JsonSerializer<DeviceToken> {

    public static final DeviceTokenSerializer INSTANCE = new DeviceTokenSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
        DeviceTokenSerializer.class.getName(),
        new Version(1, 0, 0, null, null, null));

    static {
        // Must follow the INSTANCE and MODULE declarations, because static initializers run in
        // textual order.
        MODULE.addSerializer(DeviceToken.class, INSTANCE);
    }

    private DeviceTokenSerializer() {}

    @Override
    public final void serialize(final DeviceToken value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException {
        // A null token becomes JSON null instead of an empty object.
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Emits just the two pairs with no braces; serialize wraps them, and any other caller must
     * have opened the object first.
     */
    public void serializeFields(final DeviceToken value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException {
        jgen.writeFieldName("deviceTypeId");
        SimpleSerializers.serializeString(value.getDeviceTypeId(), jgen, provider);
        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);
    }
}
