/*
 * Writes a PlayLocalEpisodesMethod as a JSON object with five fields in a fixed order, under the
 * same names the matching deserializer reads. No "__type" field is written. serialize handles null
 * and the enclosing braces, and serializeFields writes only the body. The nested callback lists
 * and the queue go to their own serializers.
 */
package Podcast.MelviVo.v1_0;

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

public class PlayLocalEpisodesMethodSerializer extends JsonSerializer<PlayLocalEpisodesMethod> {

    /**
     * Created before MODULE and the static block, so the module is given a non-null serializer.
     */
    public final static PlayLocalEpisodesMethodSerializer INSTANCE = new PlayLocalEpisodesMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule(PlayLocalEpisodesMethodSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PlayLocalEpisodesMethod.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private PlayLocalEpisodesMethodSerializer() {
        super();
    }

    /**
     * A mapper only uses this serializer after this module is registered on it.
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final PlayLocalEpisodesMethod value, final JsonGenerator generator, final SerializerProvider ctxt) throws IOException {
        // A null value becomes JSON null, which the deserializer reads back as null.
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, ctxt);
            generator.writeEndObject();
        }
    }

    /**
     * Writes bare field-value pairs, so the caller must already have opened an object. Each field
     * name is written whether or not its value is null.
     */
    public void serializeFields(final PlayLocalEpisodesMethod value, final JsonGenerator generator, final SerializerProvider ctxt) throws IOException {
        generator.writeFieldName("onLocalEpisodeNotFound");
        MethodsSerializer.INSTANCE.serialize(value.getOnLocalEpisodeNotFound(), generator, ctxt);
        generator.writeFieldName("episodeId");
        SimpleSerializers.serializeString(value.getEpisodeId(), generator, ctxt);
        generator.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), generator, ctxt);
        generator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), generator, ctxt);
        generator.writeFieldName("onLocalEpisodeFound");
        MethodsSerializer.INSTANCE.serialize(value.getOnLocalEpisodeFound(), generator, ctxt);
    }
}
