/*
 * Writes an InvalidateFeaturedItemMethod as a JSON object with queue, id and forced, or as JSON
 * null for a null value. serialize adds the braces around serializeFields, which emits the fields
 * without them. The nested queue output is handed to QueueSerializer's shared instance. A static
 * module binds the one shared instance so that register can attach it to a mapper.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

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

    public final static InvalidateFeaturedItemMethodSerializer INSTANCE = new InvalidateFeaturedItemMethodSerializer();
    public final static SimpleModule MODULE = new SimpleModule(InvalidateFeaturedItemMethodSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(InvalidateFeaturedItemMethod.class, INSTANCE);
    }

    private InvalidateFeaturedItemMethodSerializer() {
    }

    public static void register(
        ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(
        InvalidateFeaturedItemMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null value becomes JSON null, which the matching deserializer turns back into null.
        if (null == value) {
            jgen.writeNull();
        }
        else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(
        InvalidateFeaturedItemMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // All three names are written every time, in this fixed order. No __type tag is written,
        // so the deserializer takes its untagged path and reads these fields back in any order.
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("id");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("forced");
        // forced is read through isForced, the inherited accessor, and passed to the helper as is.
        com.amazon.cloud9.jackson.SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
    }

}
