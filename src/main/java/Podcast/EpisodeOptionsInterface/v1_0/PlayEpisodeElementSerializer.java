package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JSON serializer that can serialize a PlayEpisodeElement.
 */
@SuppressWarnings("checkstyle:typename")
public class PlayEpisodeElementSerializer extends JsonSerializer<PlayEpisodeElement> {
    /**
     * Singleton instance for this serializer.
     */
    public static final PlayEpisodeElementSerializer INSTANCE = new PlayEpisodeElementSerializer();

    /**
     * Module to register with the object mapper to cause our serializer to be used.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "Podcast.EpisodeOptionsInterface.v1_0.PlayEpisodeElementSerializer", new Version(1, 0, 0, null, null, null)
    );

    /**
     * Registers the module that will cause our serializer to be used.
     * @param mapper The object mapper in which to install our serializer.
     */
    public static void register(final ObjectMapper mapper) {
        // Reading back requires the deserializer module to be registered too.
        mapper.registerModule(MODULE);
    }

    static {
        // Must follow the INSTANCE and MODULE declarations.
        MODULE.addSerializer(PlayEpisodeElement.class, INSTANCE);
    }

    /**
     * Construct singleton instance
     */
    private PlayEpisodeElementSerializer() {}

    @Override
    public final void serialize(final PlayEpisodeElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException {
        if (value == null) {
            // Null round-trips as JSON null.
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * No "__type" is emitted, and the field is written even when the list is null.
     */
    public void serializeFields(final PlayEpisodeElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException {
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
    }
}
