/*
 * Writes any Queue to JSON, choosing the path by runtime class. MultiThreadedQueue and
 * SingleThreadedQueue values become objects that start with a "__type" field naming the subtype,
 * followed by the fields written by that subtype serializer's serializeFields. QueueDeserializer
 * reads the same tag back to pick the matching reader. Values of other Queue subclasses reach this
 * class's serializeFields, which throws UnsupportedOperationException, and null values become JSON
 * null.
 */
package ZalleDor.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class QueueSerializer extends JsonSerializer<Queue> {
    public static final SimpleModule MODULE = new SimpleModule(QueueSerializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    public static final QueueSerializer INSTANCE = new QueueSerializer();

    private QueueSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(Queue value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
            return;
        }
        // The tag must be written first because QueueDeserializer inspects only the first field
        // name; a MultiThreadedQueue becomes {"__type":"ZalleDor.v1_0#MultiThreadedQueue", then
        // its id field, then the closing brace.
        if (value instanceof MultiThreadedQueue) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("ZalleDor.v1_0#MultiThreadedQueue");
            MultiThreadedQueueSerializer.INSTANCE.serializeFields((MultiThreadedQueue)value, jgen, provider);
            jgen.writeEndObject();
            return;
        }
        if (value instanceof SingleThreadedQueue) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("ZalleDor.v1_0#SingleThreadedQueue");
            SingleThreadedQueueSerializer.INSTANCE.serializeFields((SingleThreadedQueue)value, jgen, provider);
            jgen.writeEndObject();
            return;
        }
        jgen.writeStartObject();
        this.serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    public void serializeFields(Queue value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }

    static {
        MODULE.addSerializer(Queue.class, INSTANCE);
    }
}
