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

/**
 *Serializer for the PauseMediaMethod object type.
 */
public class PauseMediaMethodSerializer
    extends JsonSerializer<PauseMediaMethod>
{

    public final static PauseMediaMethodSerializer INSTANCE = new PauseMediaMethodSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.MelviVo.v1_0.PauseMediaMethodSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(PauseMediaMethod.class, INSTANCE);
    }

    private PauseMediaMethodSerializer() {}

    /**
     * Register the {@link PauseMediaMethodSerializer} with the given Jackson {@link ObjectMapper}.
     *
     * @param mapper The {@link ObjectMapper} to configure.
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final PauseMediaMethod pauseMediaMethodObj, final JsonGenerator jgen,
                                final SerializerProvider provider)
        throws IOException
    {
        // A null object is written as a JSON null, which mirrors the deserializer.
        if (pauseMediaMethodObj == null) {
            jgen.writeNull();
        }
        else {
            jgen.writeStartObject();
            serializeFields(pauseMediaMethodObj, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Serialize the {@link PauseMediaMethod} without the surrounding
     * object start and end markers.
     *
     * @param pauseMediaMethodObj The {@code PauseMediaMethod} to serialize.
     * @param jgen The Jackson json generator.
     * @param provider The serializer provider.
     *
     * @throws IOException If there is an underlying IO problem.
     */
    public void serializeFields(final PauseMediaMethod pauseMediaMethodObj, final JsonGenerator jgen,
                                final SerializerProvider provider)
        throws IOException
    {
        // Both fields are always written, even when null, and no "__type" tag is emitted.
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(pauseMediaMethodObj.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(pauseMediaMethodObj.isForced(), jgen, provider);
    }

}
