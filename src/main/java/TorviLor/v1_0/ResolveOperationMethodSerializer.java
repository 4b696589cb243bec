/*
 * Turns a ResolveOperationMethod into a JSON object with the fields operations, queue and forced,
 * written in that order. One shared INSTANCE does the work. A static block adds it to MODULE, and
 * register installs that module on an ObjectMapper so the mapper uses it for this type. serialize
 * handles null and writes the braces, then hands off to serializeFields, which writes the three
 * name and value pairs through the list, queue and boolean helpers.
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

/**
 * Built-in serializer for {@link ResolveOperationMethod},
 * registered as a Jackson module. There is only ever one instance
 * per unique serializer class.
 */
public class ResolveOperationMethodSerializer extends JsonSerializer<ResolveOperationMethod> {

    public static final ResolveOperationMethodSerializer INSTANCE
            = new ResolveOperationMethodSerializer();

    public static final SimpleModule MODULE
            = new SimpleModule("TorviLor.v1_0.ResolveOperationMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is declared above MODULE and above this block, so it is already built when it
        // is added here.
        MODULE.addSerializer(ResolveOperationMethod.class, INSTANCE);
    }

    private ResolveOperationMethodSerializer() {
    }

    /**
     * Registers the module holding this serializer with the given mapper.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(
            final ResolveOperationMethod value,
            final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider)
            throws IOException {
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            // serializeFields writes only the pairs, so the object must be opened before it runs
            // and closed after it.
            serializeFields(value, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    public void serializeFields(
            final ResolveOperationMethod value,
            final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider)
            throws IOException {

        jsonGenerator.writeFieldName("operations");
        // A null operations list comes out as JSON null, not as an empty array.
        StringsSerializer.INSTANCE.serialize(value.getOperations(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jsonGenerator, serializerProvider);

    }

}
