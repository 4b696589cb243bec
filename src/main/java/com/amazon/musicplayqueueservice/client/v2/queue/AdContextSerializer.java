/*
 * Turns an AdContext into a JSON object with Jackson, as a singleton that its MODULE binds to the
 * AdContext type. serialize handles the null case and the enclosing braces. serializeFields writes
 * only the five key/value pairs, so a caller that has already opened an object can reuse it.
 */
package com.amazon.musicplayqueueservice.client.v2.queue;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicplayqueueservice.model.StringToStringMapSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AdContextSerializer extends JsonSerializer<AdContext> {
    /**
     * Declared ahead of the static block that reads it, since static fields initialize in source
     * order.
     */
    public static final AdContextSerializer INSTANCE = new AdContextSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplayqueueservice.client.v2.queue.AdContextSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(AdContext.class, INSTANCE);
    }

    private AdContextSerializer() {
    }

    public final void serialize(final AdContext pojo, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // A missing context becomes a JSON null rather than an empty object, so callers such as
        // CreateQueueRequestV1Serializer can pass getAdContext() without checking it.
        if (pojo == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        serializeFields(pojo, jgen, provider);
        jgen.writeEndObject();
    }


    public void serializeFields(final AdContext pojo, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // Keys are written unconditionally in this fixed order; each value goes to the serializer
        // for its type, with the metadata map handled by StringToStringMapSerializer.
        jgen.writeFieldName("userAgent");
        SimpleSerializers.serializeString(pojo.getUserAgent(), jgen, provider);
        jgen.writeFieldName("additionalMetadata");
        StringToStringMapSerializer.INSTANCE.serialize(pojo.getAdditionalMetadata(), jgen, provider);
        jgen.writeFieldName("deviceFamily");
        SimpleSerializers.serializeString(pojo.getDeviceFamily(), jgen, provider);
        jgen.writeFieldName("ipAddress");
        SimpleSerializers.serializeString(pojo.getIpAddress(), jgen, provider);
        jgen.writeFieldName("advertiserId");
        SimpleSerializers.serializeString(pojo.getAdvertiserId(), jgen, provider);
    }
}
