/*
 * Writes a SetCompletedLastSyncTimeMethod as a JSON object with lastSyncTime, queue and forced,
 * the three keys SetCompletedLastSyncTimeMethodDeserializer reads back. No "__type" tag is
 * written, and that deserializer accepts its absence. register installs the module that maps the
 * type to the shared INSTANCE.
 */
package Podcast.CompletedInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SetCompletedLastSyncTimeMethodSerializer extends JsonSerializer<SetCompletedLastSyncTimeMethod> {

    public static final SimpleModule MODULE;

    public static final SetCompletedLastSyncTimeMethodSerializer INSTANCE;

    static {
        // INSTANCE is created before addSerializer so the module holds the same object exposed as
        // INSTANCE.
        MODULE = new SimpleModule("Podcast.CompletedInterface.v1_0.SetCompletedLastSyncTimeMethodSerializer", new Version(1, 0, 0, null, null, null));
        INSTANCE = new SetCompletedLastSyncTimeMethodSerializer();
        MODULE.addSerializer(SetCompletedLastSyncTimeMethod.class, INSTANCE);
    }

    private SetCompletedLastSyncTimeMethodSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final SetCompletedLastSyncTimeMethod value, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        // A null method is written as JSON null instead of an object.
        if (null == value) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Emits only name/value pairs, so callers must wrap it in writeStartObject and writeEndObject,
     * as serialize does. All three keys are written on every call.
     */
    public void serializeFields(final SetCompletedLastSyncTimeMethod value, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        // Long field
        generator.writeFieldName("lastSyncTime");
        SimpleSerializers.serializeLong(value.getLastSyncTime(), generator, provider);

        generator.writeFieldName("queue");
        // The nested queue is handed to the shared QueueSerializer rather than written inline.
        QueueSerializer.INSTANCE.serialize(value.getQueue(), generator, provider);

        // Boolean field
        generator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), generator, provider);
    }
}
