/*
 * Writes a ReplaceEpisodeRowItemsMethod as a JSON object through Jackson, using one shared
 * serializer instance that a static block adds to MODULE and that register installs on an
 * ObjectMapper. serialize handles null and the surrounding braces, while serializeFields writes
 * the five properties in a fixed order and hands each value to the serializer for its type. No
 * __type field is written, so the matching deserializer reads this output through its plain-field
 * path.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;
import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ReplaceEpisodeRowItemsMethodSerializer
    extends JsonSerializer<ReplaceEpisodeRowItemsMethod>
{

    /**
     * Sole instance, since the constructor is private; MODULE and every caller that needs this
     * serializer use it.
     */
    public final static ReplaceEpisodeRowItemsMethodSerializer INSTANCE = new ReplaceEpisodeRowItemsMethodSerializer();

    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeRowItemsMethodSerializer",
                                                                new Version(1, 0, 0, null, null, null));
    /**
     * Static initializers run in source order, so INSTANCE is already set when this block adds it;
     * moving this block above INSTANCE would hand a null serializer to the module.
     */
    static
    {
        MODULE.addSerializer(ReplaceEpisodeRowItemsMethod.class, INSTANCE);
    }

    private ReplaceEpisodeRowItemsMethodSerializer() { }

    /**
     * Registers this Jackson module.
     * 
     * @param objectMapper The {@link ObjectMapper} with which the module should be registered.
     */
    public static void register(final ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(
        final ReplaceEpisodeRowItemsMethod input, 
        final JsonGenerator jsonGenerator, 
        final SerializerProvider provider)
        throws IOException
    {
        // A null method becomes the JSON literal null rather than an empty object.
        if (input == null)
        {
            jsonGenerator.writeNull();
        }
        else
        {
            jsonGenerator.writeStartObject();
            serializeFields(input, jsonGenerator, provider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Serializes type's fields, couple with serialize() to allow
     * sub-types to override the type to serialize and still re-use
     * all of the parent type's field serialization code.
     */
    public void serializeFields(
        final ReplaceEpisodeRowItemsMethod input, 
        final JsonGenerator jsonGenerator, 
        final SerializerProvider provider)
        throws IOException
    {		
        // Every key is written on each call in this order, and its value, null or not, is passed
        // on to the nested serializer for that type.
        jsonGenerator.writeFieldName("items");
        EpisodeRowItemsSerializer.INSTANCE.serialize(input.getItems(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(input.getOnEndOfList(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(input.getQueue(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(input.getOnViewed(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(input.isForced(), jsonGenerator, provider);
    }

}
