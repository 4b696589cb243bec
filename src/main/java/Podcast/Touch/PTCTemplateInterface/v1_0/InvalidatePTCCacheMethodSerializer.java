/*
 * Writes an InvalidatePTCCacheMethod as a JSON object with Jackson. serialize writes either null
 * or the braces, and serializeFields writes "queue" through QueueSerializer and then "forced"
 * through the boolean writer, always in that order. No "__type" field is written; the matching
 * deserializer treats that tag as optional. The shared INSTANCE reaches a mapper through MODULE
 * and register.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public  class InvalidatePTCCacheMethodSerializer extends JsonSerializer<InvalidatePTCCacheMethod> {


    /**
     * Must stay declared before the static block that registers it, because static fields
     * initialize in source order.
     */
    public final static InvalidatePTCCacheMethodSerializer INSTANCE = new InvalidatePTCCacheMethodSerializer();

    public final static SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.PTCTemplateInterface.v1_0.InvalidatePTCCacheMethodSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(
                InvalidatePTCCacheMethod.class,
                INSTANCE);
    }

    private InvalidatePTCCacheMethodSerializer() {
    }

    /**
     * Adds the shared MODULE to the given mapper.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final InvalidatePTCCacheMethod value,
                                final JsonGenerator jgen,
                                final SerializerProvider serializerProvider)
            throws IOException {
        if (value == null) {
            jgen.writeNull();
        }
        else {
            jgen.writeStartObject();
            serializeFields(value, jgen, serializerProvider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only name/value pairs and no braces, so the caller must already have opened an
     * object. Both field names are always written; how a null queue appears is left to
     * QueueSerializer.
     */
    public  void serializeFields(final InvalidatePTCCacheMethod value,
                                    final JsonGenerator jgen,
                                    final SerializerProvider serializerProvider)
            throws IOException {
        
          // Property (0): queue
          {
            jgen.writeFieldName("queue");
            QueueSerializer.INSTANCE.serialize(
                value.getQueue(),
                jgen,
                serializerProvider);
          }
        
          // Property (1): forced
          {
            jgen.writeFieldName("forced");
            SimpleSerializers.serializeBoolean(
                value.isForced(),
                jgen,
                serializerProvider);
          }
        
    }
    

}
