/*
 * Writes an AddEpisodeItemsMethod as a JSON object, or as JSON null when the value is null. A
 * single shared instance is wrapped in a Jackson SimpleModule, and register installs that module
 * on an ObjectMapper so the mapper sends this type here. serialize writes the surrounding braces
 * and leaves the body to serializeFields, which writes five named fields and hands each value to
 * the serializer for its type.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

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

/**
 * Serializer for {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AddEpisodeItemsMethod}.
 * 
 */
public class AddEpisodeItemsMethodSerializer
    extends JsonSerializer<AddEpisodeItemsMethod>
{

    /**
     * The constructor is private, so this is the only instance; it is declared before the static
     * block, and static initializers run in source order, so INSTANCE is already set when the
     * module is built.
     */
    public final static AddEpisodeItemsMethodSerializer INSTANCE = new AddEpisodeItemsMethodSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AddEpisodeItemsMethodSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(AddEpisodeItemsMethod.class, INSTANCE);
    }

    private AddEpisodeItemsMethodSerializer() {
    }

    /**
     * Once the module is registered, the mapper uses INSTANCE whenever it meets an
     * AddEpisodeItemsMethod value.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(AddEpisodeItemsMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null value becomes a JSON null token, not an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * <p>
     * Serialize the fields of {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AddEpisodeItemsMethod}.
     * </p>
     * 
     * @param jgen A {@link com.fasterxml.jackson.core.JsonGenerator} for serializing {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AddEpisodeItemsMethod}.
     * @param provider A {@link com.fasterxml.jackson.databind.SerializerProvider} for serializing {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AddEpisodeItemsMethod}.
     */
    public void serializeFields(AddEpisodeItemsMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Fields go out in this fixed order: onViewed, onEndOfList, queue, forced, items; every
        // name is written, whatever its value. Each writeFieldName must be followed by exactly one
        // value, since Jackson's generator rejects two field names in a row, so every delegate
        // call below must write a single value.
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
        jgen.writeFieldName("items");
        EpisodeItemsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
    }

}
