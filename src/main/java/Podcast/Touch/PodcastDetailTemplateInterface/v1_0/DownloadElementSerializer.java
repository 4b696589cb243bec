/*
 * Writes a DownloadElement as a JSON object with id and onDownload, or as JSON null when the value
 * is null. A single shared instance is wrapped in a Jackson module that register installs on an
 * ObjectMapper. serialize writes the braces, and serializeFields writes the two fields, passing
 * the method list to MethodsSerializer.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Serializer for {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement}.
 * 
 */
public class DownloadElementSerializer
    extends JsonSerializer<DownloadElement>
{

    /**
     * The constructor is private, so this is the only instance; it is initialized before the
     * static block adds it to the module.
     */
    public final static DownloadElementSerializer INSTANCE = new DownloadElementSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(DownloadElement.class, INSTANCE);
    }

    private DownloadElementSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(DownloadElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null element becomes a JSON null, not an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * <p>
     * Serialize the fields of {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement}.
     * </p>
     * 
     * @param jgen A {@link com.fasterxml.jackson.core.JsonGenerator} for serializing {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement}.
     * @param provider A {@link com.fasterxml.jackson.databind.SerializerProvider} for serializing {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement}.
     */
    public void serializeFields(DownloadElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Both keys are always written, in this order. The names match what
        // DownloadElementDeserializer reads, and no "__type" field is written, which that
        // deserializer accepts when the key is absent.
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("onDownload");
        MethodsSerializer.INSTANCE.serialize(value.getOnDownload(), jgen, provider);
    }

}
