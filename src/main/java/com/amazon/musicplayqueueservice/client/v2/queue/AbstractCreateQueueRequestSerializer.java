/*
 * Writes any AbstractCreateQueueRequest as JSON through Jackson, and registers itself as a module
 * for that declared type. serialize opens the object. For a CreateQueueRequestV1 it adds a
 * "__type" discriminator and lets CreateQueueRequestV1Serializer.serializeFields write the body
 * before closing the object. Any other subtype reaches this class's own serializeFields, which
 * throws.
 */
package com.amazon.musicplayqueueservice.client.v2.queue;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AbstractCreateQueueRequestSerializer extends JsonSerializer<AbstractCreateQueueRequest> {
    /**
     * Created before MODULE and the static block because static initializers run in textual order;
     * moving it below them would hand addSerializer a null serializer.
     */
    public static final AbstractCreateQueueRequestSerializer INSTANCE = new AbstractCreateQueueRequestSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplayqueueservice.client.v2.queue.AbstractCreateQueueRequestSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(AbstractCreateQueueRequest.class, INSTANCE);
    }

    private AbstractCreateQueueRequestSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public final void serialize(final AbstractCreateQueueRequest pojo, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        if (pojo == null) {
            jgen.writeNull();
            return;
        }
        // Checked once up front; subclasses of CreateQueueRequestV1 also match, so they take the
        // tagged branch too.
        boolean isCreateQueueRequestV1 = pojo instanceof CreateQueueRequestV1;

        jgen.writeStartObject();
        if (isCreateQueueRequestV1) {
            jgen.writeFieldName("__type");
            jgen.writeString("com.amazon.musicplayqueueservice.client.v2.queue#CreateQueueRequestV1");
            // Only the fields are delegated, not V1's serialize, so the discriminator and the body
            // share one pair of braces.
            CreateQueueRequestV1Serializer.INSTANCE.serializeFields((CreateQueueRequestV1) pojo, jgen, provider);

            jgen.writeEndObject();
        } else {
            serializeFields(pojo, jgen, provider);
            jgen.writeEndObject();
        }

    }


    public void serializeFields(final AbstractCreateQueueRequest pojo, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }
}
