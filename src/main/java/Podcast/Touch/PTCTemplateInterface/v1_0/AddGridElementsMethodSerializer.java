/*
 * Writes an AddGridElementsMethod as a JSON object using Jackson. serialize writes JSON null for a
 * null value; otherwise it wraps serializeFields in the object's braces. serializeFields writes
 * the four fields in a fixed order, each through the serializer for its type. INSTANCE and MODULE
 * let an ObjectMapper use this class through register.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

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

public class AddGridElementsMethodSerializer
    extends JsonSerializer<AddGridElementsMethod>
{

    /**
     * Sole instance, since the constructor is private. It is created before MODULE so the static
     * block can add it.
     */
    public final static AddGridElementsMethodSerializer INSTANCE = new AddGridElementsMethodSerializer();
    public static final SimpleModule MODULE = new SimpleModule(("Podcast.Touch.PTCTemplateInterface.v1_0.AddGridElementsMethodSerializer"), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(AddGridElementsMethod.class, INSTANCE);
    }

    private AddGridElementsMethodSerializer() {


    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @SuppressWarnings("all")
    @Override
    public final void serialize(AddGridElementsMethod addGridElementsMethod, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null value becomes JSON null rather than an empty object.
        if (addGridElementsMethod == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(addGridElementsMethod, jgen, provider);
            jgen.writeEndObject();
        }
    }

    @SuppressWarnings("all")
    public void serializeFields(AddGridElementsMethod addGridElementsMethod, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Every field name is written whatever its value, so the output always holds onEndOfList,
        // queue, items and forced, in that order. How a null field value appears is left to each
        // delegated serializer. No "__type" tag is written, which the matching deserializer
        // accepts.
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(addGridElementsMethod.getOnEndOfList(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(addGridElementsMethod.getQueue(), jgen, provider);
        jgen.writeFieldName("items");
        GridElementsSerializer.INSTANCE.serialize(addGridElementsMethod.getItems(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(addGridElementsMethod.isForced(), jgen, provider);
    }

}
