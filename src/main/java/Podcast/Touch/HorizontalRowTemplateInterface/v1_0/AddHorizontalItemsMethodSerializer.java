/*
 * Writes an AddHorizontalItemsMethod as a JSON object through a shared singleton that Jackson uses
 * once MODULE is registered on a mapper. serialize writes null or the surrounding braces, and
 * serializeFields writes the five fields in a fixed order, handing each value to the serializer
 * for its type. No "__type" tag is written, and the matching deserializer reads objects with or
 * without one.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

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

public class AddHorizontalItemsMethodSerializer
    extends JsonSerializer<AddHorizontalItemsMethod>
{

    /**
     * INSTANCE is declared ahead of the static block, so it is already set when MODULE registers
     * it.
     */
    public final static AddHorizontalItemsMethodSerializer INSTANCE = new AddHorizontalItemsMethodSerializer();
    public final static SimpleModule MODULE;

    static {

        MODULE = new SimpleModule("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AddHorizontalItemsMethodSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(AddHorizontalItemsMethod.class, INSTANCE);

    }

    private AddHorizontalItemsMethodSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(AddHorizontalItemsMethod value, JsonGenerator jgen, SerializerProvider provider)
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
     * Writes every field even when its value is null; what appears for a null depends on that
     * field's serializer. A caller other than serialize must open and close the object itself.
     */
    public void serializeFields(AddHorizontalItemsMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        jgen.writeFieldName("items");
        HorizontalItemElementsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
    }

}
