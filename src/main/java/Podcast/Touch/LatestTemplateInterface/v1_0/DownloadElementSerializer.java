/*
 * Writes a DownloadElement as a JSON object through Jackson, either through MODULE registered on
 * an ObjectMapper or by calling INSTANCE directly. serialize handles null and adds the object
 * braces. serializeFields writes only the id and onDownload pairs, in that order.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DownloadElementSerializer
        extends JsonSerializer<DownloadElement> {
    public static final DownloadElementSerializer INSTANCE = new DownloadElementSerializer();
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.DownloadElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(DownloadElement.class, INSTANCE);
    }

    private DownloadElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(DownloadElement value, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
        // A null element becomes JSON null, the same form the deserializer turns back into null.
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, provider);
            generator.writeEndObject();
        }

    }

    public void serializeFields(DownloadElement value, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
        // Both fields are always written, even when their values are null. No "__type" field is
        // emitted, so reading the output back takes the deserializer's untyped path.
        generator.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), generator, provider);
        generator.writeFieldName("onDownload");
        MethodsSerializer.INSTANCE.serialize(value.getOnDownload(), generator, provider);
    }
}
