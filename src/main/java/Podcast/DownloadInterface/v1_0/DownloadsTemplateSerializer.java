/*
 * Writes a DownloadsTemplate as a JSON object through Jackson. serialize writes JSON null for a
 * null value, and otherwise brackets serializeFields with the object's start and end.
 * serializeFields writes each of the seven properties in a fixed order, using scalar helpers or
 * the nested serializers. MODULE binds the shared INSTANCE to DownloadsTemplate for register. No
 * "__type" field is written, and the matching deserializer does not require one.
 */
package Podcast.DownloadInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DownloadsTemplateSerializer extends JsonSerializer<DownloadsTemplate> {

    public static final DownloadsTemplateSerializer INSTANCE =
            new DownloadsTemplateSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.DownloadInterface.v1_0.DownloadsTemplateSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE is set because static initializers run in declaration order.
        MODULE.addSerializer(DownloadsTemplate.class, INSTANCE);
    }

    private DownloadsTemplateSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(DownloadsTemplate value, JsonGenerator generator,
            SerializerProvider provider) throws IOException {
        // A null template becomes a JSON null instead of an empty object.
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Writes only name/value pairs and no braces, so the caller must already have opened an
     * object. Every name is written even when its value is null, and the nested serializer decides
     * how that null is written.
     */
    public void serializeFields(DownloadsTemplate value, JsonGenerator generator,
            SerializerProvider provider) throws IOException {


        generator.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(value.getCacheSeconds(), generator, provider);


        generator.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), generator, provider);


        generator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), generator, provider);


        generator.writeFieldName("launchMode");
        SimpleSerializers.serializeString(value.getLaunchMode(), generator, provider);


        generator.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), generator, provider);


        generator.writeFieldName("refinementBar");
        // A null refinement bar is written as JSON null by RefinementBarElementSerializer.
        RefinementBarElementSerializer.INSTANCE.serialize(value.getRefinementBar(), generator,
                provider);


        generator.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), generator, provider);
    }
}
