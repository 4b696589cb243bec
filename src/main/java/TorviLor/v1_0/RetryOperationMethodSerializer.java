/*
 * Turns a RetryOperationMethod into a JSON object with the fields queue, operations and forced, in
 * that order. RetryOperationMethodDeserializer reads these fields by name in any order and skips
 * unknown ones. A single INSTANCE is added to MODULE in the static block, and register installs
 * that module on a mapper. serialize writes null for a null value; otherwise it opens the object,
 * lets serializeFields write the pairs and closes it.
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
 * Built-in serializer for {@link RetryOperationMethod},
 * registered as a Jackson module. There is only ever one instance
 * per unique serializer class.
 */
public class RetryOperationMethodSerializer extends JsonSerializer<RetryOperationMethod> {

    public static final RetryOperationMethodSerializer INSTANCE
            = new RetryOperationMethodSerializer();

    public static final SimpleModule MODULE
            = new SimpleModule("TorviLor.v1_0.RetryOperationMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs after both fields are set up, since INSTANCE and MODULE are declared above it.
        MODULE.addSerializer(RetryOperationMethod.class, INSTANCE);
    }

    private RetryOperationMethodSerializer() {
    }

    /**
     * Registers the module holding this serializer with the given mapper.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(
            final RetryOperationMethod value,
            final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider)
            throws IOException {
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Public and free of braces, so it can add these pairs to an object the caller has already
     * opened. Each value goes through its own helper, and a null operations list is written as
     * JSON null.
     */
    public void serializeFields(
            final RetryOperationMethod value,
            final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider)
            throws IOException {

        jsonGenerator.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("operations");
        StringsSerializer.INSTANCE.serialize(value.getOperations(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jsonGenerator, serializerProvider);

    }

}
