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
 *Serializer for the NavigateToPodcastMethod object type.
 */
public class NavigateToPodcastMethodSerializer
    extends JsonSerializer<NavigateToPodcastMethod>
{

    public final static NavigateToPodcastMethodSerializer INSTANCE = new NavigateToPodcastMethodSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.MelviVo.v1_0.NavigateToPodcastMethodSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(NavigateToPodcastMethod.class, INSTANCE);
    }

    private NavigateToPodcastMethodSerializer() {}

    /**
     * Register the {@link NavigateToPodcastMethodSerializer} with the given Jackson {@link ObjectMapper}.
     *
     * @param mapper The {@link ObjectMapper} to configure.
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final NavigateToPodcastMethod navigateToPodcastMethodObj, final JsonGenerator jgen,
                                final SerializerProvider provider)
        throws IOException
    {
        // A null object is written as a JSON null, which mirrors the deserializer's handling of
        // VALUE_NULL.
        if (navigateToPodcastMethodObj == null) {
            jgen.writeNull();
        }
        else {
            jgen.writeStartObject();
            serializeFields(navigateToPodcastMethodObj, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Serialize the {@link NavigateToPodcastMethod} without the surrounding
     * object start and end markers.
     *
     * @param navigateToPodcastMethodObj The {@code NavigateToPodcastMethod} to serialize.
     * @param jgen The Jackson json generator.
     * @param provider The serializer provider.
     *
     * @throws IOException If there is an underlying IO problem.
     */
    public void serializeFields(final NavigateToPodcastMethod navigateToPodcastMethodObj, final JsonGenerator jgen,
                                final SerializerProvider provider)
        throws IOException
    {
        // Both fields are always written, even when null; no "__type" field is emitted, and the
        // deserializer does not require one.
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(navigateToPodcastMethodObj.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(navigateToPodcastMethodObj.isForced(), jgen, provider);
    }

}
