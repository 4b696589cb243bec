/*
 * Writes an AddWidgetsMethod as a JSON object whose keys match what AddWidgetsMethodDeserializer
 * reads, with queue and forced taken from the inherited getters. It also offers a SimpleModule so
 * register can attach the serializer to an ObjectMapper.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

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

public class AddWidgetsMethodSerializer
    extends JsonSerializer<AddWidgetsMethod>
    
{

    public final static AddWidgetsMethodSerializer INSTANCE = new AddWidgetsMethodSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.AddWidgetsMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(AddWidgetsMethod.class, INSTANCE);
    }

    private AddWidgetsMethodSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Null becomes JSON null; otherwise serializeFields writes the body between the object's start
     * and end markers.
     */
    public final void serialize(AddWidgetsMethod value, JsonGenerator jgen, SerializerProvider provider)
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

    public void serializeFields(AddWidgetsMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Keys are always written in this order, each one even when its value is null, and the
        // value's encoding is left to that type's serializer. No __type tag is written, which the
        // deserializer accepts.
        jgen.writeFieldName("widgets");
        WidgetsSerializer.INSTANCE.serialize(value.getWidgets(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
    }

}
