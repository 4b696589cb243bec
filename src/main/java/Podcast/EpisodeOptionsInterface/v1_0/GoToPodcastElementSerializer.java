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
 * JSON serializer that can serialize a GoToPodcastElement.
 */
@SuppressWarnings("checkstyle:typename")
public class GoToPodcastElementSerializer extends JsonSerializer<GoToPodcastElement> {
    /**
     * Singleton instance for this serializer.
     */
    public static final GoToPodcastElementSerializer INSTANCE = new GoToPodcastElementSerializer();

    /**
     * Module to register with the object mapper to cause our serializer to be used.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "Podcast.EpisodeOptionsInterface.v1_0.GoToPodcastElementSerializer", new Version(1, 0, 0, null, null, null)
    );

    /**
     * Registers the module that will cause our serializer to be used.
     * @param mapper The object mapper in which to install our serializer.
     */
    public static void register(final ObjectMapper mapper) {
        // Registration adds only the serializer; reading the same JSON back needs the matching
        // deserializer module registered separately.
        mapper.registerModule(MODULE);
    }

    static {
        // This must come after the INSTANCE and MODULE declarations so that both are already set.
        MODULE.addSerializer(GoToPodcastElement.class, INSTANCE);
    }

    /**
     * Construct singleton instance
     */
    private GoToPodcastElementSerializer() {}

    @Override
    public final void serialize(final GoToPodcastElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException {
        if (value == null) {
            // A null element is written as JSON null, and the deserializer maps that back to null.
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * No "__type" field is written, so output reads back through the plain-fields path of the
     * deserializer.
     */
    public void serializeFields(final GoToPodcastElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException {
        // The key is always written, even when the list is null; how a null list appears depends
        // on MethodsSerializer.
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
    }
}
