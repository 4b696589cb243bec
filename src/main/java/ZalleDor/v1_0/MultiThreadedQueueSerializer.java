/*
 * Writes a MultiThreadedQueue to JSON as an object holding only its "id" string, or as JSON null
 * when the value is null. serialize opens and closes the object and passes the body to
 * serializeFields. serializeFields stays public so a caller already inside an object, such as
 * QueueSerializer after its "__type" field, can reuse it.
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

public class MultiThreadedQueueSerializer extends JsonSerializer<MultiThreadedQueue> {
    public static final SimpleModule MODULE = new SimpleModule(MultiThreadedQueueSerializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    public static final MultiThreadedQueueSerializer INSTANCE = new MultiThreadedQueueSerializer();

    private MultiThreadedQueueSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(MultiThreadedQueue value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        this.serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Writes only the field pairs, never the braces, so the caller must have started an object and
     * must end it afterwards.
     */
    public void serializeFields(MultiThreadedQueue value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
    }

    static {
        // Runs after MODULE and INSTANCE are set, since static initializers run in textual order.
        MODULE.addSerializer(MultiThreadedQueue.class, INSTANCE);
    }
}
