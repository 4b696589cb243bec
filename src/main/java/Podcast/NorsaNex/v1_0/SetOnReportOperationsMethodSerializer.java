/*
 * Writes a SetOnReportOperationsMethod as a JSON object and offers itself as a module for an
 * ObjectMapper. serialize handles null and the surrounding braces. serializeFields writes the
 * onReportOperations, queue and forced fields in that fixed order through their own serializers.
 * No __type tag is written, and the matching deserializer accepts objects without one.
 */
package Podcast.NorsaNex.v1_0;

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

@SuppressWarnings("unchecked")
public class SetOnReportOperationsMethodSerializer extends JsonSerializer<SetOnReportOperationsMethod> {

    public static final SimpleModule MODULE = new SimpleModule("Podcast.NorsaNex.v1_0.SetOnReportOperationsMethodSerializer", new Version(1, 0, 0,
                                                                                                                                                  null,
                                                                                                                                                  null,
                                                                                                                                                  null));
    /**
     * Set before the static block runs, so MODULE receives a non-null serializer.
     */
    public static final SetOnReportOperationsMethodSerializer INSTANCE = new SetOnReportOperationsMethodSerializer();

    static {
        MODULE.addSerializer(SetOnReportOperationsMethod.class, INSTANCE);
    }

    private SetOnReportOperationsMethodSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(SetOnReportOperationsMethod value, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        // A null value is written as JSON null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
            return;
        } else {
            jgen.writeStartObject();

            serializeFields(value, jgen, serializerProvider);

            jgen.writeEndObject();
        }

    }

    public void serializeFields(SetOnReportOperationsMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {

        // Each field name is written unconditionally, so every object carries all three keys; what
        // appears for a null value is decided by the delegated serializer.
        jgen.writeFieldName("onReportOperations");
        MethodsSerializer.INSTANCE.serialize(value.getOnReportOperations(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean((value.isForced()), jgen, provider);
    }
}
