/*
 * Writes a PlayMediaMethod as a JSON object whose five fields, mediaId, queue, resumeAtBookmark,
 * rewindOffsetMilliseconds and forced, come in a fixed order under the names the matching
 * deserializer reads. serialize writes null or the braces and calls serializeFields for the body.
 * No "__type" discriminator is emitted.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlayMediaMethodSerializer extends JsonSerializer<PlayMediaMethod> {

    /**
     * Built before MODULE and the static block, so the module receives a non-null serializer.
     */
    public final static PlayMediaMethodSerializer INSTANCE = new PlayMediaMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule(PlayMediaMethodSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // Registers INSTANCE for PlayMediaMethod in the module.
        MODULE.addSerializer(PlayMediaMethod.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private PlayMediaMethodSerializer() {
        super();
    }

    /**
     * A mapper only uses this serializer once this module is registered on it.
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final PlayMediaMethod value, final JsonGenerator generator, final SerializerProvider ctxt) throws IOException {
        // A null value is written as JSON null, which the deserializer reads back as null.
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, ctxt);
            generator.writeEndObject();
        }
    }

    /**
     * Writes only field-value pairs, so the caller must already have opened an object. Every name
     * is written, including for null values.
     */
    public void serializeFields(final PlayMediaMethod value, final JsonGenerator generator, final SerializerProvider ctxt) throws IOException {
        generator.writeFieldName("mediaId");
        SimpleSerializers.serializeString(value.getMediaId(), generator, ctxt);
        generator.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), generator, ctxt);
        generator.writeFieldName("resumeAtBookmark");
        SimpleSerializers.serializeBoolean(value.isResumeAtBookmark(), generator, ctxt);
        generator.writeFieldName("rewindOffsetMilliseconds");
        SimpleSerializers.serializeLong(value.getRewindOffsetMilliseconds(), generator, ctxt);
        generator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), generator, ctxt);
    }
}
