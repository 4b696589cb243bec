/*
 * Writes an InvalidateFeaturedItemMethod as a JSON object holding queue, id and forced, through
 * one stateless instance that MODULE adds to an ObjectMapper via register. serialize handles null
 * and the braces, and serializeFields emits only the name/value pairs.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class InvalidateFeaturedItemMethodSerializer
    extends JsonSerializer<InvalidateFeaturedItemMethod> {

    public static final InvalidateFeaturedItemMethodSerializer INSTANCE = new InvalidateFeaturedItemMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer",
                                                               new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(InvalidateFeaturedItemMethod.class, INSTANCE);
    }

    private InvalidateFeaturedItemMethodSerializer() { }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(InvalidateFeaturedItemMethod shape, JsonGenerator jgen,
                                SerializerProvider provider)
            throws IOException {
        // A null method is written as JSON null rather than as an empty object.
        if (shape == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(shape, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes all three fields in this order every time, using the same names the deserializer
     * recognises. The queue goes to QueueSerializer.INSTANCE, and null values are passed to the
     * helpers unchanged.
     */
    public void serializeFields(InvalidateFeaturedItemMethod shape, JsonGenerator jgen,
                                SerializerProvider provider)
            throws IOException {
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(shape.getQueue(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(shape.getId(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(shape.isForced(), jgen, provider);
    }
}
