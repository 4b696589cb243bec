/*
 * Writes a WriteCacheMethod as a JSON object, or null for null input. A WritePTCCacheMethod gets a
 * leading "__type" tag and is written by its own serializer. Any other instance is written
 * untagged through serializeFields, and WriteCacheMethodDeserializer reads it back as a base
 * WriteCacheMethod.
 */
package LanleRix.v1_0;

import Podcast.Touch.PTCTemplateInterface.v1_0.WritePTCCacheMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.WritePTCCacheMethodSerializer;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class WriteCacheMethodSerializer extends JsonSerializer<WriteCacheMethod> {

    public static final WriteCacheMethodSerializer INSTANCE = new WriteCacheMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule("LanleRix.v1_0.WriteCacheMethodSerializer",
            new Version(1,0,0,null,null,null));

    static {
        MODULE.addSerializer(WriteCacheMethod.class, INSTANCE);
    }

    private WriteCacheMethodSerializer() {
        super();
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(WriteCacheMethod input, JsonGenerator gen, SerializerProvider ctxt) throws IOException {
        if (input == null) {
            gen.writeNull();
        } else {
            // Only this one subtype is tagged; any other subclass is written as the base type.
            if ((input instanceof WritePTCCacheMethod)) {
                gen.writeStartObject();
                gen.writeFieldName("__type");
                gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#WritePTCCacheMethod");
                WritePTCCacheMethodSerializer.INSTANCE.serializeFields(((WritePTCCacheMethod) (input)), gen, ctxt);
                gen.writeEndObject();
            } else {
                gen.writeStartObject();
                serializeFields(input, gen, ctxt);
                gen.writeEndObject();
            }
        }
    }

    /**
     * Always writes the three field names in this fixed order. The element goes through
     * WriteCacheElementSerializer, which adds the element's own "__type" tag when its class is one
     * of the subtypes listed there.
     */
    public void serializeFields(WriteCacheMethod input, JsonGenerator gen, SerializerProvider ctxt) throws IOException {
        gen.writeFieldName("element");
        WriteCacheElementSerializer.INSTANCE.serialize(input.getElement(), gen, ctxt);
        gen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(input.getQueue(), gen, ctxt);
        gen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(input.isForced(), gen, ctxt);
    }
}
