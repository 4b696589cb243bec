/*
 * Writes a ReplaceEpisodeRowItemsMethod as a JSON object and is the counterpart of
 * ReplaceEpisodeRowItemsMethodDeserializer. serialize handles null and the braces, while
 * serializeFields emits the five fields in a fixed order and delegates nested values to the
 * element, method-list and queue serializers. No "__type" tag is written, so the deserializer
 * reads this output through its untagged path.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementsSerializer;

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
 * Jackson Custom Serializer
 */
public class ReplaceEpisodeRowItemsMethodSerializer extends JsonSerializer<ReplaceEpisodeRowItemsMethod> {

    /**
     * Must stay above MODULE, since static initialisation is textual and MODULE's initializer
     * reads it.
     */
    public static final ReplaceEpisodeRowItemsMethodSerializer INSTANCE = new ReplaceEpisodeRowItemsMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ReplaceEpisodeRowItemsMethodSerializer",
            new Version(1, 0, 0, null, null, null)).addSerializer(ReplaceEpisodeRowItemsMethod.class, INSTANCE);

    private ReplaceEpisodeRowItemsMethodSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    public final void serialize(ReplaceEpisodeRowItemsMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        }
        else {
            // serializeFields writes no braces, so a caller that uses it directly must open and
            // close the object itself.
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(ReplaceEpisodeRowItemsMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        //items: Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElements
        jgen.writeFieldName("items");
        EpisodeRowItemElementsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
        
        //onViewed: ZalleDor.v1_0.Methods
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        
        //onEndOfList: ZalleDor.v1_0.Methods
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);
        
        //queue: ZalleDor.v1_0.Queue
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        
        //forced: boolean
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
        
    }

}
