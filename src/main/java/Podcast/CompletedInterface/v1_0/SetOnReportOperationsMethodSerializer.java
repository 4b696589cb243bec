/*
 * Writes a SetOnReportOperationsMethod as a JSON object with onReportOperations, queue and forced,
 * the keys SetOnReportOperationsMethodDeserializer reads back. No "__type" tag is written, and
 * that deserializer accepts its absence. register installs the module that maps the type to the
 * shared INSTANCE.
 */
package Podcast.CompletedInterface.v1_0;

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

    public static final SimpleModule MODULE;

    public static final SetOnReportOperationsMethodSerializer INSTANCE;

    static {
        // INSTANCE is created before addSerializer so the module and callers use one object.
        MODULE = new SimpleModule("Podcast.CompletedInterface.v1_0.SetOnReportOperationsMethodSerializer", new Version(1, 0, 0, null, null, null));
        INSTANCE = new SetOnReportOperationsMethodSerializer();
        MODULE.addSerializer(SetOnReportOperationsMethod.class, INSTANCE);
    }

    private SetOnReportOperationsMethodSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final SetOnReportOperationsMethod value, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        // A null method is written as JSON null, not as an empty object.
        if (null == value) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Writes pairs only, so it must sit between writeStartObject and writeEndObject, as in
     * serialize. All three keys are written on every call.
     */
    public void serializeFields(final SetOnReportOperationsMethod value, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        generator.writeFieldName("onReportOperations");
        // The operations list is handed to the shared MethodsSerializer rather than written
        // inline.
        MethodsSerializer.INSTANCE.serialize(value.getOnReportOperations(), generator, provider);

        generator.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), generator, provider);

        // Boolean field
        generator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), generator, provider);
    }
}
