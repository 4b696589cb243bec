/*
 * Writes an AppMetadata as a JSON object with Jackson through one shared serializer instance. It
 * also exposes a module that, once registered on an ObjectMapper, makes Jackson use this
 * serializer for AppMetadata.
 */
package com.amazon.amazonmusicaudiolocatorservice.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AppMetadataSerializer extends JsonSerializer<AppMetadata> {
    //just create one serializer instance
    public final static AppMetadataSerializer INSTANCE = new AppMetadataSerializer();

    //SimpleModule that registers this serializer
    public final static SimpleModule MODULE = new SimpleModule(AppMetadataSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is declared above this block, so static initialization has already created it
        // when it is added here. Moving its declaration below the block would hand the module a
        // null serializer.
        MODULE.addSerializer(AppMetadata.class, AppMetadataSerializer.INSTANCE);
    }

    private AppMetadataSerializer() {}

    @Override
    public final void serialize(AppMetadata structure, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        if (structure == null) {
            // A null AppMetadata is written as JSON null rather than as an empty object.
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(structure, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes only the four name/value pairs, in a fixed order and without braces, so the caller
     * must already have opened an object. The map value goes to MetadataMapSerializer and the
     * strings go to SimpleSerializers.
     */
    public void serializeFields(AppMetadata structure, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("appVersion");
        SimpleSerializers.serializeString(structure.getAppVersion(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("additionalMetadata");
        MetadataMapSerializer.INSTANCE.serialize(structure.getAdditionalMetadata(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("userAgent");
        SimpleSerializers.serializeString(structure.getUserAgent(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("appId");
        SimpleSerializers.serializeString(structure.getAppId(), jsonGenerator, serializerProvider);
    }
}
