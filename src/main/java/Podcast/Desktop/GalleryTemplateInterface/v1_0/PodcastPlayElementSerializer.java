/*
 * Writes a PodcastPlayElement as a JSON object holding onPlaySelected and collectionId, through a
 * single INSTANCE packaged in MODULE that register adds to an ObjectMapper; serialize handles null
 * and the braces, and serializeFields writes the members between them.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PodcastPlayElementSerializer extends JsonSerializer<PodcastPlayElement> {
    public static final PodcastPlayElementSerializer INSTANCE = new PodcastPlayElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastPlayElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PodcastPlayElement.class, INSTANCE);
    }

    private PodcastPlayElementSerializer() {
    }

    public static void register(ObjectMapper objectMapperInstance) {
        objectMapperInstance.registerModule(MODULE);
    }

    @Override
    public final void serialize(PodcastPlayElement podcastPlayElementInstance, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // A null element becomes JSON null rather than an empty object.
        if (podcastPlayElementInstance == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(podcastPlayElementInstance, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes members only, so the caller must already have opened an object. Both keys are written
     * even when a value is null, its form left to the helper, and no __type tag is written, which
     * the deserializer accepts because the tag is optional there.
     */
    public void serializeFields(PodcastPlayElement podcastPlayElementInstance, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(podcastPlayElementInstance.getOnPlaySelected(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("collectionId");
        SimpleSerializers.serializeString(podcastPlayElementInstance.getCollectionId(), jsonGenerator, serializerProvider);
    }
}
