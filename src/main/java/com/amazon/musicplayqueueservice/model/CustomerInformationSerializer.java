/*
 * Writes a CustomerInformation as a JSON object with deviceId, deviceType and customerId fields,
 * or as JSON null. One shared instance is registered into a Jackson module in a static block.
 * Adding MODULE to an ObjectMapper therefore routes this type through serialize.
 */
package com.amazon.musicplayqueueservice.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CustomerInformationSerializer extends JsonSerializer<CustomerInformation> {
    public static final CustomerInformationSerializer INSTANCE = new CustomerInformationSerializer();
    public static final SimpleModule MODULE =
            new SimpleModule("com.amazon.musicplayqueueservice.model.CustomerInformationSerializer",
                          new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE are assigned, because static initializers execute in
        // textual order. Placed above them, this block would see INSTANCE still null.
        MODULE.addSerializer(CustomerInformation.class, INSTANCE);
    }

    /**
     * Private, so callers must use the shared INSTANCE.
     */
    private CustomerInformationSerializer() {
    }

    @Override
    public final void serialize(
            CustomerInformation value,
            JsonGenerator jgen,
            SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();

            // The fields are written between the start and end markers emitted here.
            this.serializeFields(value, jgen, provider);

            jgen.writeEndObject();
        }
    }

    /**
     * Writes name/value pairs without braces, so the caller must already have opened an object.
     * The field order is fixed as deviceId, deviceType, then customerId from the base class last.
     */
    public void serializeFields(final CustomerInformation value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jgen, provider);
        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jgen, provider);
        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jgen, provider);
    }
}
