/*
 * Writes a SetOnReportOperationsMethod as a JSON object, and provides a shared instance plus a
 * SimpleModule for ObjectMapper registration. serialize writes JSON null for a null object;
 * otherwise it wraps serializeFields in object start and end markers. serializeFields writes
 * queue, forced and onReportOperations in that order, each through its own serializer. No "__type"
 * field is written, and the matching deserializer treats that field as optional.
 */
package Podcast.BookmarkInterface.v1_0;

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

public class SetOnReportOperationsMethodSerializer extends JsonSerializer<SetOnReportOperationsMethod> {
    public static final SetOnReportOperationsMethodSerializer INSTANCE = new SetOnReportOperationsMethodSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.BookmarkInterface.v1_0.SetOnReportOperationsMethodSerializer", new Version(1, 0, 0, null, null, null));

    static
    {
        // Runs after INSTANCE is initialised, so the module holds the real serializer.
        MODULE.addSerializer(SetOnReportOperationsMethod.class, INSTANCE);
    }

    /**
     * Private so that all callers share INSTANCE.
     */
    private SetOnReportOperationsMethodSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(SetOnReportOperationsMethod setOnReportOperationsMethod, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (setOnReportOperationsMethod == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        serializeFields(setOnReportOperationsMethod, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Writes the fields without enclosing braces, so this method can fill an object that the
     * caller has already opened. Every field name is written each time, so a null value is written
     * out as whatever its serializer produces for null.
     */
    public void serializeFields(SetOnReportOperationsMethod setOnReportOperationsMethod, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(setOnReportOperationsMethod.getQueue(), jgen, provider);

        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(setOnReportOperationsMethod.isForced(), jgen, provider);

        jgen.writeFieldName("onReportOperations");
        MethodsSerializer.INSTANCE.serialize(setOnReportOperationsMethod.getOnReportOperations(), jgen, provider);
    }
}
