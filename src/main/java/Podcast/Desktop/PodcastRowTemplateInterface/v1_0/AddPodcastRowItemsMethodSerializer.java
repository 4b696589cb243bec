/*
 * Writes an AddPodcastRowItemsMethod as a JSON object and offers a shared instance plus a Jackson
 * module that registers it for that class. serialize writes null for a null model; otherwise it
 * wraps serializeFields in start and end object markers, and serializeFields emits five fields
 * through the list, queue and boolean serializers.
 */
package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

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

public class AddPodcastRowItemsMethodSerializer
    extends JsonSerializer<AddPodcastRowItemsMethod>
{

    public final static AddPodcastRowItemsMethodSerializer INSTANCE = new AddPodcastRowItemsMethodSerializer();
    public final static SimpleModule MODULE;

    private AddPodcastRowItemsMethodSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(AddPodcastRowItemsMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null model becomes a JSON null, which the matching deserializer reads back as null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(AddPodcastRowItemsMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // All five fields are written on every call, in the order onEndOfList, onViewed, queue,
        // items, forced, and this method skips none of them when a value is null. The deserializer
        // matches fields by name, so it does not rely on this order.
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("items");
        PodcastRowItemElementsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
    }

    static {
        // INSTANCE is initialised earlier in textual order, so it is non-null when it is added
        // here.
        MODULE = new SimpleModule("Podcast.Desktop.PodcastRowTemplateInterface.v1_0.AddPodcastRowItemsMethodSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(AddPodcastRowItemsMethod.class, INSTANCE);
    }

}
