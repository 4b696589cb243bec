/*
 * Writes a download element to JSON as an object with its id and its onDownload list. Writing goes
 * through the single INSTANCE, which the static MODULE maps to the element class and register adds
 * to an ObjectMapper. No "__type" field is written, and the deserializer accepts that form.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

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
 * Serializer for {@link DownloadElement}.
 */
public class DownloadElementSerializer extends JsonSerializer<DownloadElement> {

    public static final DownloadElementSerializer INSTANCE = new DownloadElementSerializer();

    public static final SimpleModule MODULE =
            new SimpleModule(
                    "Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.DownloadElementSerializer",
                    new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(DownloadElement.class, INSTANCE);
    }

    private DownloadElementSerializer() {
        // no-op
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(DownloadElement value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // A null element is written as JSON null and read back as null by the deserializer.
        if (value == null) {
            gen.writeNull();
            return;
        }

        gen.writeStartObject();
        serializeFields(value, gen, provider);
        gen.writeEndObject();
    }

    /**
     * Emits only the two field entries inside an object the caller has opened; both names are
     * written on every call whatever their values, and the list is written by the Method list
     * serializer.
     */
    public void serializeFields(DownloadElement value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), gen, provider);

        gen.writeFieldName("onDownload");
        MethodsSerializer.INSTANCE.serialize(value.getOnDownload(), gen, provider);
    }

}
