/*
 * Writes a WriteMethod as a JSON object and, like the deserializer, provides a singleton and a
 * SimpleModule for an ObjectMapper. serialize opens and closes the object around serializeFields,
 * which writes condition, queue, forced and element in that fixed order and hands each value to
 * its own serializer. No __type field is written, and the deserializer accepts input without one.
 */
package TorviLor.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class WriteMethodSerializer extends JsonSerializer<WriteMethod> {

    public static final WriteMethodSerializer INSTANCE = new WriteMethodSerializer();
    public static final SimpleModule MODULE = new SimpleModule("TorviLor.v1_0.WriteMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(WriteMethod.class, INSTANCE);
    }

    private WriteMethodSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(WriteMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null object is written as JSON null, not as an empty object.
        if (value == null) {
            jgen.writeNull();
        }
        else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes no braces, so a caller can place these fields inside an object it already opened;
     * forced comes before element here, the reverse of WriteLocalMethodSerializer, and each field
     * is written even when its value is null.
     */
    public void serializeFields(WriteMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("condition");
        ConditionElementSerializer.INSTANCE.serialize(value.getCondition(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
        jgen.writeFieldName("element");
        WriteElementsSerializer.INSTANCE.serialize(value.getElement(), jgen, provider);
    }
}
