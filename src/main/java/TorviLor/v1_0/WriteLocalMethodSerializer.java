/*
 * Writes a WriteLocalMethod as a JSON object and, like the deserializer, provides a singleton and
 * a SimpleModule for an ObjectMapper. serialize opens and closes the object around
 * serializeFields, which writes condition, queue, element and forced in that fixed order and hands
 * each value to its own serializer. No __type field is written, and the deserializer accepts input
 * without one.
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

public class WriteLocalMethodSerializer extends JsonSerializer<WriteLocalMethod> {

    public static final WriteLocalMethodSerializer INSTANCE = new WriteLocalMethodSerializer();
    public static final SimpleModule MODULE = new SimpleModule("TorviLor.v1_0.WriteLocalMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(WriteLocalMethod.class, INSTANCE);
    }

    private WriteLocalMethodSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(WriteLocalMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null object becomes JSON null, not an empty object.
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
     * Public and brace-free so the fields can be written into an object a caller has already
     * opened; each field is written on every call, with null values passed to the nested
     * serializers unchanged.
     */
    public void serializeFields(WriteLocalMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("condition");
        ConditionElementSerializer.INSTANCE.serialize(value.getCondition(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("element");
        WriteElementsSerializer.INSTANCE.serialize(value.getElement(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
    }
}
