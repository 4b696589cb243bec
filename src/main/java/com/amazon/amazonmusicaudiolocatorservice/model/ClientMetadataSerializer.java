/*
 * Writes a ClientMetadata as a JSON object with Jackson through one shared serializer instance. It
 * exposes a module that, once registered on an ObjectMapper, makes Jackson use this serializer for
 * ClientMetadata.
 */
package com.amazon.amazonmusicaudiolocatorservice.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ClientMetadataSerializer extends JsonSerializer<ClientMetadata> {
    //just create one serializer instance
    public final static ClientMetadataSerializer INSTANCE = new ClientMetadataSerializer();

    //SimpleModule that registers this serializer
    public final static SimpleModule MODULE = new SimpleModule(ClientMetadataSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is declared above this block, so static initialization has already created it
        // when it is added to the module here. Reordering those declarations would hand the module
        // a null serializer.
        MODULE.addSerializer(ClientMetadata.class, ClientMetadataSerializer.INSTANCE);
    }

    private ClientMetadataSerializer() {}

    @Override
    public final void serialize(ClientMetadata structure, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        if (structure == null) {
            // A null ClientMetadata is written as JSON null rather than as an empty object.
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(structure, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes only the three name/value pairs, in a fixed order and without braces, so the caller
     * must already have opened an object. Each string value is handed to SimpleSerializers.
     */
    public void serializeFields(ClientMetadata structure, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("clientId");
        SimpleSerializers.serializeString(structure.getClientId(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("clientIpAddress");
        SimpleSerializers.serializeString(structure.getClientIpAddress(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("clientRequestId");
        SimpleSerializers.serializeString(structure.getClientRequestId(), jsonGenerator, serializerProvider);
    }
}
