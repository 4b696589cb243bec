/*
 * Writes an InvalidateTemplatesMethod to a Jackson JsonGenerator as a JSON object, through one
 * shared stateless instance that an ObjectMapper uses once MODULE is registered. serialize writes
 * null for a null object, otherwise braces around serializeFields. serializeFields emits only
 * queue and then forced, the same two keys InvalidateTemplatesMethodDeserializer reads back.
 */
package BrabeNix.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Serializer for BrabeNix.v1_0.InvalidateTemplatesMethod
 */
@SuppressWarnings("all")
public class InvalidateTemplatesMethodSerializer extends JsonSerializer<InvalidateTemplatesMethod> {

    public static final InvalidateTemplatesMethodSerializer INSTANCE = new InvalidateTemplatesMethodSerializer();

    private InvalidateTemplatesMethodSerializer() {}

    public static final SimpleModule MODULE = new SimpleModule("BrabeNix.v1_0.InvalidateTemplatesMethodSerializer",
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(InvalidateTemplatesMethod.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        // The mapper picks up this serializer only after the module is registered.
        mapper.registerModule(MODULE);
    }


    @Override
    @SuppressWarnings("unchecked")
    public final void serialize(
            InvalidateTemplatesMethod object, JsonGenerator jgen, SerializerProvider provider
    ) throws IOException {
        // A null object is written as JSON null, not as an empty object.
        if (object == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        // serializeFields writes no braces, so a direct caller must already have started an
        // object.
        serializeFields(object, jgen, provider);
        jgen.writeEndObject();
    }


    public void serializeFields(InvalidateTemplatesMethod object, final JsonGenerator jgen, final SerializerProvider provider
    ) throws IOException {

        // field: queue
        jgen.writeFieldName("queue");
        // Both keys are written even when their values are null; no check is made here.
        QueueSerializer.INSTANCE.serialize(object.getQueue(), jgen, provider);

        // field: forced
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(object.isForced(), jgen, provider);

    }

}
