/*
 * Turns a ReplaceEpisodeItemsMethod into a JSON object for Jackson, writing its end-of-list and
 * viewed callbacks, its episode items, its queue and its forced flag. Each nested value is handed
 * to that type's own singleton serializer or to the shared boolean helper, so their JSON shape is
 * decided there. A mapper uses this class once register has added MODULE to it; Jackson then calls
 * serialize, which opens the object, lets serializeFields write the pairs and closes it.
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

public class ReplaceEpisodeItemsMethodSerializer extends JsonSerializer<ReplaceEpisodeItemsMethod> {

    /**
     * Only instance, since the constructor is private; it is declared above the static block, and
     * static initializers run in source order, so it already exists when the block adds it to
     * MODULE.
     */
    public final static ReplaceEpisodeItemsMethodSerializer INSTANCE = new ReplaceEpisodeItemsMethodSerializer();

    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeItemsMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(ReplaceEpisodeItemsMethod.class, INSTANCE);
    }

    private ReplaceEpisodeItemsMethodSerializer() { }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public final void serialize(ReplaceEpisodeItemsMethod obj, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        // A null method object is written as a JSON null rather than as an empty object.
        if (obj == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(obj, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the name/value pairs, without braces, so jgen must already have an object open,
     * as serialize provides; all five keys are written on every call, in this fixed order.
     */
    public void serializeFields(ReplaceEpisodeItemsMethod obj, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(obj.getOnEndOfList(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(obj.getOnViewed(), jgen, provider);
        jgen.writeFieldName("items");
        EpisodeItemsSerializer.INSTANCE.serialize(obj.getItems(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(obj.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(obj.isForced(), jgen, provider);
    }

}
