/*
 * Writes an AddLatestItemElementsMethod as a plain JSON object with no "__type" tag, passing each
 * field to the serializer for its type. Registering MODULE on a mapper makes Jackson use INSTANCE
 * for this class.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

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

public class AddLatestItemElementsMethodSerializer
    extends JsonSerializer<AddLatestItemElementsMethod>
{


    public final static AddLatestItemElementsMethodSerializer INSTANCE = new Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethodSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(AddLatestItemElementsMethod.class, INSTANCE);
    }

    private AddLatestItemElementsMethodSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(AddLatestItemElementsMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null value becomes JSON null; otherwise the braces are written here around
        // serializeFields.
        if (null == value) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the fields, without braces, so a caller can open the object itself and put a tag
     * first, as WidgetElementSerializer does for widget types. All five names are always written,
     * in the order onViewed, onEndOfList, queue, items, forced, whether or not a value is set. The
     * deserializer accepts the fields in any order.
     */
    public void serializeFields(AddLatestItemElementsMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("items");
        LatestItemElementsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
    }

}
