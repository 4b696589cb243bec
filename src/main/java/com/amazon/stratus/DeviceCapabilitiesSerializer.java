/*
 * Writes a list of strings as a JSON array, passing each element through
 * SimpleSerializers.serializeString; a null list becomes JSON null and an empty list becomes [].
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class DeviceCapabilitiesSerializer extends JsonSerializer<List<String>> {

    public static final JsonSerializer<List<String>> INSTANCE = new DeviceCapabilitiesSerializer();

    /**
     * The serializer holds no fields, so the single INSTANCE is reused.
     */
    private DeviceCapabilitiesSerializer() {}

    @Override
    public void serialize(final List<String> object, final JsonGenerator generator, final SerializerProvider context) throws IOException {

        if (object == null) {
            generator.writeNull();
        } else {
            generator.writeStartArray();
            for (String child : object) {
                SimpleSerializers.serializeString(child, generator, context);
            }
            generator.writeEndArray();
        }
    }

}
