/*
 * Writes a RemoveTemplateMethod as a JSON object holding "queue" and then "forced", or as JSON
 * null when the value is null. No "__type" entry is written, which deserialize accepts since that
 * entry is optional there. serialize writes the braces and serializeFields only the key/value
 * pairs, so callers of serializeFields must open and close the object themselves.
 */
package BrabeNix.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RemoveTemplateMethodSerializer extends JsonSerializer<RemoveTemplateMethod> {

    public static final RemoveTemplateMethodSerializer INSTANCE = new RemoveTemplateMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "BrabeNix.v1_0.RemoveTemplateMethodSerializer",
            new Version(1, 0, 0, null, null, null));

    private RemoveTemplateMethodSerializer() {

    }

    static {
        // Runs after INSTANCE is assigned, because static initialisers execute in textual order.
        MODULE.addSerializer(RemoveTemplateMethod.class, INSTANCE);
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(RemoveTemplateMethod value, JsonGenerator jgen, SerializerProvider serializers) throws IOException {
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, serializers);
        jgen.writeEndObject();
    }

    /**
     * Both keys are always written, whatever their values; a null queue is handed to
     * QueueSerializer as it is.
     */
    public void serializeFields(RemoveTemplateMethod value, JsonGenerator jgen, SerializerProvider serializers) throws IOException {
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, serializers);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, serializers);
    }
}
