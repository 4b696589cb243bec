/*
 * Writes a DownloadElement as a JSON object holding id and then onDownload, or JSON null for a
 * null instance. The id goes through SimpleSerializers and the method list through the shared
 * MethodsSerializer. serializeFields emits only the inner pairs, leaving the braces to serialize.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DownloadElementSerializer
        extends JsonSerializer<DownloadElement>{

    public static final SimpleModule MODULE;
    /**
     * Must be initialized before the static block adds it to MODULE, which textual order ensures.
     */
    public static final DownloadElementSerializer INSTANCE = new DownloadElementSerializer();
    static {
        MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0.DownloadElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(DownloadElement.class, INSTANCE);
    }

    private DownloadElementSerializer() {
        super();
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final DownloadElement instance, final com.fasterxml.jackson.core.JsonGenerator generator, final SerializerProvider provider)
            throws IOException {
        if (instance!= null) {
            generator.writeStartObject();
            // The braces are written here and not in serializeFields, so the fields can also be
            // emitted into an object opened elsewhere.
            serializeFields(instance,generator, provider);
            generator.writeEndObject();
        } else {
            generator.writeNull();
        }
    }

    public void serializeFields(final DownloadElement instance, final com.fasterxml.jackson.core.JsonGenerator generator, final SerializerProvider provider)
            throws IOException {

        // Both names are written on every call, even when a value is null; the nested serializers
        // decide how that null is written.
        generator.writeFieldName(("id"));
        SimpleSerializers.serializeString(instance.getId(), generator, provider);
        generator.writeFieldName(("onDownload"));
        MethodsSerializer.INSTANCE.serialize(instance.getOnDownload(), generator, provider);
    }

}
