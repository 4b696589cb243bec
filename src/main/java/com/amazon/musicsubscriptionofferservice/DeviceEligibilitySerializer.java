/*
 * Writes a DeviceEligibility as a JSON object with the keys id, eligible and type in that order,
 * or as JSON null for a null model. MODULE registers INSTANCE with Jackson for the
 * DeviceEligibility type.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DeviceEligibilitySerializer extends JsonSerializer<DeviceEligibility> {

    public final static DeviceEligibilitySerializer INSTANCE = new DeviceEligibilitySerializer();
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.DeviceEligibilitySerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in order, so INSTANCE already exists when it is added here.
        MODULE.addSerializer(DeviceEligibility.class, INSTANCE);
    }

    private DeviceEligibilitySerializer() {

    }

    @Override
    public final void serialize(DeviceEligibility model,
            final JsonGenerator generator,
            final SerializerProvider serializerProvider) throws IOException {
                if (model != null) {
                    generator.writeStartObject();
                    // serializeFields writes only the fields, so it relies on this method to open
                    // the object before it and close the object after it.
                    this.serializeFields(model, generator, serializerProvider);
                    generator.writeEndObject();
                } else {
                    generator.writeNull();
                }
    }

    /**
     * model is dereferenced directly, so it must not be null.
     */
    public void serializeFields(final DeviceEligibility model,
            final JsonGenerator generator,
            final SerializerProvider serializerProvider) throws IOException {
        // Each field name is written whatever its value; how a null value appears is left to
        // SimpleSerializers.
        generator.writeFieldName("id");
        String idModelValue = model.getId();
        SimpleSerializers.serializeString(idModelValue, generator, serializerProvider);
        generator.writeFieldName("eligible");
        Boolean eligibleModelValue = model.isEligible();
        SimpleSerializers.serializeBoolean(eligibleModelValue, generator, serializerProvider);
        generator.writeFieldName("type");
        String typeModelValue = model.getType();
        SimpleSerializers.serializeString(typeModelValue, generator, serializerProvider);
    }
}
