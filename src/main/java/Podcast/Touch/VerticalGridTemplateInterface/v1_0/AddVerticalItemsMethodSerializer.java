/*
 * Writes an AddVerticalItemsMethod as a JSON object and packages the writer as a SimpleModule for
 * an ObjectMapper. serialize handles null and the enclosing braces. serializeFields emits the five
 * field names in a fixed order and hands each value to its element serializer. No __type field is
 * written, and the deserializer in this package reads objects without one.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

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

public class AddVerticalItemsMethodSerializer
    extends JsonSerializer<AddVerticalItemsMethod>
{

    /**
     * Single shared instance behind a private constructor. The class keeps no fields, so the
     * instance holds no state between calls.
     */
    public final static AddVerticalItemsMethodSerializer INSTANCE = new AddVerticalItemsMethodSerializer();
    public final static SimpleModule MODULE;

    private AddVerticalItemsMethodSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public final void serialize(AddVerticalItemsMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes all five names, onEndOfList, onViewed, items, queue and forced, even when a getter
     * returns null. The value output is left to each delegate serializer. The caller must already
     * have opened the object, as serialize does.
     */
    public void serializeFields(AddVerticalItemsMethod instance, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(instance.getOnEndOfList(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(instance.getOnViewed(), jgen, provider);
        jgen.writeFieldName("items");
        VerticalItemElementsSerializer.INSTANCE.serialize(instance.getItems(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(instance.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(instance.isForced(), jgen, provider);
    }

    static {
        // Runs after INSTANCE is initialised, because static initialisers run in textual order, so
        // the module holds a non-null serializer.
        MODULE = new SimpleModule("Podcast.Touch.VerticalGridTemplateInterface.v1_0.AddVerticalItemsMethodSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(AddVerticalItemsMethod.class, INSTANCE);
    }

}
