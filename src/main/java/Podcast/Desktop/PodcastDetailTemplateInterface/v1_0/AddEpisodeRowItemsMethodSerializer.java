/*
 * Writes an AddEpisodeRowItemsMethod as a JSON object, handing each field to a matching
 * serializer: EpisodeRowItemsSerializer for items, MethodsSerializer for the two method lists,
 * QueueSerializer for queue and SimpleSerializers for forced. serialize deals with null and the
 * braces, while serializeFields writes only the inner fields, so it can be called inside an object
 * that is already open. MODULE carries INSTANCE, and register installs it on an ObjectMapper.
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

public class AddEpisodeRowItemsMethodSerializer
    extends JsonSerializer<AddEpisodeRowItemsMethod>
{

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AddEpisodeRowItemsMethodSerializer", new Version(1, 0, 0, null, null, null));
    public static final AddEpisodeRowItemsMethodSerializer INSTANCE = new AddEpisodeRowItemsMethodSerializer();

    static {
        // Static initialisers run in textual order, so MODULE and INSTANCE are already set when
        // this block runs.
        MODULE.addSerializer(AddEpisodeRowItemsMethod.class, INSTANCE);
    }

    /**
     * This constructor is private. Use the shared INSTANCE instead.
     * 
     */
    private AddEpisodeRowItemsMethodSerializer() {
    }

    /**
     * This method will register the module with the object mapper provided.
     * 
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(AddEpisodeRowItemsMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null value becomes JSON null, which the matching deserializer turns back into null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes the fields of the value without the enclosing object markers.
     * 
     */
    public void serializeFields(AddEpisodeRowItemsMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Writes five keys in a fixed order (items, onEndOfList, queue, onViewed, forced), each
        // present even when its value is null. The deserializer reads them in any order, so the
        // order only shapes the output, and no __type is emitted.
        jgen.writeFieldName("items");
        EpisodeRowItemsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        jgen.writeFieldName("forced");
        // isForced and getQueue come from Method.
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
    }

}
