package Podcast.EpisodeOptionsInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JSON serializer that can serialize a PodcastShowCarPresetElement.
 */
@SuppressWarnings("checkstyle:typename")
public class PodcastShowCarPresetElementSerializer extends JsonSerializer<PodcastShowCarPresetElement> {
    /**
     * Singleton instance for this serializer.
     */
    public static final PodcastShowCarPresetElementSerializer INSTANCE = new PodcastShowCarPresetElementSerializer();

    /**
     * Module to register with the object mapper to cause our serializer to be used.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "Podcast.EpisodeOptionsInterface.v1_0.PodcastShowCarPresetElementSerializer", new Version(1, 0, 0, null, null, null)
    );

    /**
     * Registers the module that will cause our serializer to be used.
     * @param mapper The object mapper in which to install our serializer.
     */
    public static void register(final ObjectMapper mapper) {
        // Registers only writing; reading needs the deserializer module too.
        mapper.registerModule(MODULE);
    }

    static {
        // Must follow the INSTANCE and MODULE declarations.
        MODULE.addSerializer(PodcastShowCarPresetElement.class, INSTANCE);
    }

    /**
     * Construct singleton instance
     */
    private PodcastShowCarPresetElementSerializer() {}

    @Override
    public final void serialize(final PodcastShowCarPresetElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException {
        if (value == null) {
            // A null element becomes JSON null, which the deserializer reads back as null.
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * The output has no "__type" field; "id" is always present, and how a null id is written
     * depends on SimpleSerializers.
     */
    public void serializeFields(final PodcastShowCarPresetElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException {
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
    }
}
