/*
 * Writes a List of DeviceEligibility as a JSON array, passing each element to
 * DeviceEligibilitySerializer.INSTANCE; a null list is written as JSON null, not as an empty
 * array.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class DeviceEligibilitiesSerializer extends JsonSerializer<List<DeviceEligibility>> {

    /**
     * The only instance, since the constructor is private.
     */
    public static final JsonSerializer<List<DeviceEligibility>> INSTANCE = new DeviceEligibilitiesSerializer();

    private DeviceEligibilitiesSerializer() {
    }

    @Override
    public void serialize(List<DeviceEligibility> model,
            final JsonGenerator generator,
            final SerializerProvider serializerProvider) throws IOException {
                if (model == null) {
                    generator.writeNull();
                } else {
                    generator.writeStartArray();
                    // Elements are written in list order, and a null element is written as null by
                    // the element serializer.
                    for (DeviceEligibility item : model) {
                        DeviceEligibilitySerializer.INSTANCE.serialize(item, generator, serializerProvider);
                    }
                    generator.writeEndArray();
                }
    }
}
