/*
 * Writes a queue instance as a JSON object for Jackson, registered through MODULE and register
 * just like the reader. serialize handles null and the object braces. serializeFields writes only
 * the members, so it can also fill an object opened elsewhere.
 */
package ZalleDor.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SingleThreadedQueueSerializer
    extends JsonSerializer<SingleThreadedQueue>
{

    public static final SingleThreadedQueueSerializer INSTANCE = new SingleThreadedQueueSerializer();
    public static final SimpleModule MODULE = new SimpleModule("ZalleDor.v1_0.SingleThreadedQueueSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE are initialised, so the serializer handed to the module
        // is never null.
        MODULE.addSerializer(SingleThreadedQueue.class, INSTANCE);
    }

    private SingleThreadedQueueSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final SingleThreadedQueue instance, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException
    {
        if (instance == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(instance, generator, serializerProvider);
            generator.writeEndObject();
        }
    }

    public void serializeFields(final SingleThreadedQueue instance, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException
    {
        // The "id" name is written whatever its value, and no "__type" tag is emitted. The reader
        // accepts objects without one.
        generator.writeFieldName("id");
        SimpleSerializers.serializeString(instance.getId(), generator, serializerProvider);
    }

}
