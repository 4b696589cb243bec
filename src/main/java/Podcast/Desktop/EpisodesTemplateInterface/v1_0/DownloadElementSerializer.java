package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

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
 * Custom JSON serializer for serializing instances of
 * {@link DownloadElement} into JSON.
 *
 */
public class DownloadElementSerializer extends JsonSerializer<DownloadElement> {

    /**
     * Singleton instance.
     */
    public static final DownloadElementSerializer INSTANCE = new DownloadElementSerializer();

    /**
     * Module for this serializer.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.EpisodesTemplateInterface.v1_0.DownloadElementSerializer", new Version(1, 0, 0, null, null, null));
    static {
        // The serializer is added once, at class load, and shared through MODULE.
        MODULE.addSerializer(DownloadElement.class, INSTANCE);
    }

    /**
     * Private constructor to prevent end users from instantiating instances.
     */
    private DownloadElementSerializer() {

    }

    /**
     * Register the serializer with the given {@link ObjectMapper}.
     * @param mapper the object mapper
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(DownloadElement instance, JsonGenerator jg, SerializerProvider provider) throws IOException {
        // Null is written as JSON null, which the deserializer maps back to null.
        if (instance == null) {
            jg.writeNull();
        } else {
            // write json start
            jg.writeStartObject();

            // write the fields
            serializeFields(instance, jg, provider);

            // write json end
            jg.writeEndObject();
        }
    }

    /**
     * This writes fields only, with no braces, so a caller can place them inside an object it has
     * already opened.
     */
    public void serializeFields(DownloadElement instance, JsonGenerator jg, SerializerProvider provider) throws IOException {
        // ordering of Properties
        jg.writeFieldName("id");
        // Both fields are always written, even when null, in the order id then onDownload.
        SimpleSerializers.serializeString(instance.getId(), jg, provider);
        jg.writeFieldName("onDownload");
        // The list is handed to MethodsSerializer even when it is null.
        MethodsSerializer.INSTANCE.serialize(instance.getOnDownload(), jg, provider);
    }
}
