/*
 * Writes an InvalidateFeaturedItemMethod as a JSON object with the fields id, queue and forced,
 * always in that order. serialize handles a null method and writes the braces. serializeFields
 * writes only the pairs, so it can be reused inside an object that is already open. INSTANCE is
 * placed in MODULE, and register attaches that module to a mapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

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
    extends JsonSerializer<InvalidateFeaturedItemMethod>
{

    public static final InvalidateFeaturedItemMethodSerializer INSTANCE = new InvalidateFeaturedItemMethodSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(InvalidateFeaturedItemMethod.class, INSTANCE);
    }

    private InvalidateFeaturedItemMethodSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final InvalidateFeaturedItemMethod pojo, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException
    {
        // A null method is written as JSON null, not as an empty object.
        if (pojo == null) {
            generator.writeNull();
        }
        else {
            generator.writeStartObject();
            serializeFields(pojo, generator, serializerProvider);
            generator.writeEndObject();
        }
    }

    /**
     * All three names are written whatever their values. queue is passed to QueueSerializer, which
     * writes the nested value, and forced is read through isForced. No "__type" field is written.
     */
    public void serializeFields(final InvalidateFeaturedItemMethod pojo, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException
    {
        generator.writeFieldName("id");
        SimpleSerializers.serializeString(pojo.getId(), generator, serializerProvider);
        generator.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(pojo.getQueue(), generator, serializerProvider);
        generator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(pojo.isForced(), generator, serializerProvider);
    }

}
