/*
 * Turns a WritePTCCacheMethod into a JSON object with the fields element, queue and forced, in
 * that fixed order. The first two go through the WriteCacheElementSerializer and QueueSerializer
 * singletons and the flag goes through SimpleSerializers. A single shared INSTANCE does the work,
 * and MODULE wraps it so that register can install it on an ObjectMapper, after which Jackson
 * routes WritePTCCacheMethod values here. No "__type" field is written.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import LanleRix.v1_0.WriteCacheElementSerializer;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class WritePTCCacheMethodSerializer extends JsonSerializer<WritePTCCacheMethod> {
    public static final WritePTCCacheMethodSerializer INSTANCE = new WritePTCCacheMethodSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.WritePTCCacheMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(WritePTCCacheMethod.class, INSTANCE);
    }

    private WritePTCCacheMethodSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    public final void serialize(final WritePTCCacheMethod writePTCCacheMethod, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        if (writePTCCacheMethod == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(writePTCCacheMethod, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes only name/value pairs without the braces, so a caller must already have opened an
     * object, as serialize does. The order of the three fields does not depend on their values.
     */
    public void serializeFields(final WritePTCCacheMethod writePTCCacheMethod, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("element");
        WriteCacheElementSerializer.INSTANCE.serialize(writePTCCacheMethod.getElement(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(writePTCCacheMethod.getQueue(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(writePTCCacheMethod.isForced(), jsonGenerator, serializerProvider);
    }
}
