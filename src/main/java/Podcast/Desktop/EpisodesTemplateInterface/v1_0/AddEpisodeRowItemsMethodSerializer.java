/*
 * Writes an AddEpisodeRowItemsMethod as a JSON object with Jackson, the counterpart of
 * AddEpisodeRowItemsMethodDeserializer. register adds MODULE, which maps the class to the shared
 * INSTANCE, to an ObjectMapper. serialize writes null or braces around serializeFields, which
 * emits five fields in a fixed order and hands each value to the serializer for its type.
 */
package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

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

public class AddEpisodeRowItemsMethodSerializer
    extends JsonSerializer<AddEpisodeRowItemsMethod>
{
    public final static AddEpisodeRowItemsMethodSerializer INSTANCE = new AddEpisodeRowItemsMethodSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.EpisodesTemplateInterface.v1_0.AddEpisodeRowItemsMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(AddEpisodeRowItemsMethod.class, INSTANCE);
    }

    private AddEpisodeRowItemsMethodSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(AddEpisodeRowItemsMethod src, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Null input produces a JSON null, which the deserializer reads back as null.
        if (src == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(src, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Should not be used directly
     *
     */
    public void serializeFields(AddEpisodeRowItemsMethod object, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // All five names are written on every call with no "__type" tag, matching the
        // deserializer's untagged path; the caller must already have opened the object.
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(object.getOnEndOfList(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(object.getOnViewed(), jgen, provider);
        jgen.writeFieldName("items");
        EpisodeRowItemElementsSerializer.INSTANCE.serialize(object.getItems(), jgen, provider);
        // queue and forced come from getters inherited from Method, and their names match what the
        // deserializer looks for.
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(object.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(object.isForced(), jgen, provider);
    }

}
