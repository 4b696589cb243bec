package Podcast.FollowInterface.v1_0;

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

/**
 * <p> Serializer for <code>SetOnReportOperationsMethod</code></p>
 *
 *
 */
public class SetOnReportOperationsMethodSerializer extends JsonSerializer<SetOnReportOperationsMethod> {

    /**
     * Single shared instance; the constructor is private, so the registered module always uses
     * this one.
     */
    public static final SetOnReportOperationsMethodSerializer INSTANCE = new SetOnReportOperationsMethodSerializer();

    /**
     * A Jackson module with the serializer
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.FollowInterface.v1_0.SetOnReportOperationsMethodSerializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addSerializer(SetOnReportOperationsMethod.class, INSTANCE);
    }

    private SetOnReportOperationsMethodSerializer() {
    }

    /**
     * Registers this serializer in the specified object mapper
     * @param objectMapper the mapper in which this object serializer will be registered
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * A null value writes JSON null; otherwise it writes an object, and its field set comes from
     * serializeFields.
     */
    @Override
    public final void serialize(final SetOnReportOperationsMethod value, final JsonGenerator generator, final SerializerProvider provider)
            throws IOException {
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * This method, when overriden, adds more serialized fields to the JSON
     * @param value object being serialized
     * @param generator the Json generator
     * @param serializerProvider Json Serializer Provider
     * @throws IOException problem during serialization of fields 
     */
    public void serializeFields(final SetOnReportOperationsMethod value, final JsonGenerator generator, final SerializerProvider serializerProvider) throws IOException {
        // All three fields are always written, even when null, so the output always carries the
        // same keys in this order.
        generator.writeFieldName("onReportOperations");
        MethodsSerializer.INSTANCE.serialize(value.getOnReportOperations(), generator, serializerProvider);
        generator.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), generator, serializerProvider);
        generator.writeFieldName("forced");
        // "forced" is read through isForced, so a missing value is written the way
        // SimpleSerializers writes that boolean.
        SimpleSerializers.serializeBoolean(value.isForced(), generator, serializerProvider);
    }
}
