/*
 * Writes a SetEMPPlaybackSessionMethod as a JSON object and exposes the writer as a SimpleModule
 * for an ObjectMapper. serialize handles null and the braces, while serializeFields writes the
 * session id, the flag, the queue and forced in a fixed order.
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

public class SetEMPPlaybackSessionMethodSerializer extends JsonSerializer<SetEMPPlaybackSessionMethod> {

    public static final SetEMPPlaybackSessionMethodSerializer INSTANCE = new SetEMPPlaybackSessionMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.SetEMPPlaybackSessionMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Placed after INSTANCE in source order, so the registered serializer is already assigned.
        MODULE.addSerializer(SetEMPPlaybackSessionMethod.class, INSTANCE);
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Private so that INSTANCE is the only instance.
     */
    private SetEMPPlaybackSessionMethodSerializer() {

    }

    @Override
    public final void serialize(SetEMPPlaybackSessionMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null value is written as JSON null, which the matching deserializer maps back to a
        // null result.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Each name is written even when its value is null, and no __type tag is emitted. The
     * deserializer reads these names in any order and skips names it does not know.
     */
    public void serializeFields(SetEMPPlaybackSessionMethod instance, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("playbackSessionId");
        SimpleSerializers.serializeString(instance.getPlaybackSessionId(), jgen, provider);

        jgen.writeFieldName("isAlexaAppInitiatedPlayback");
        SimpleSerializers.serializeBoolean(instance.isIsAlexaAppInitiatedPlayback(), jgen, provider);

        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(instance.getQueue(), jgen, provider);

        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(instance.isForced(), jgen, provider);

    }
}
