/*
 * Writes a DownloadElement as a JSON object holding onDownload and id. It is one shared instance
 * inside a SimpleModule that register installs on an ObjectMapper. serialize handles a null
 * element and the enclosing braces. serializeFields writes only the name/value pairs, delegating
 * the list to MethodsSerializer, so a caller that has already opened an object can use it
 * directly.
 */
package Podcast.Touch.VisualRowTemplateInterface.v1_0;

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
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.VisualRowTemplateInterface.v1_0.DownloadElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is created before this block runs, because static initialisers execute in
        // textual order.
        MODULE.addSerializer(DownloadElement.class, INSTANCE);
    }

    private DownloadElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final DownloadElement downloadElement, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException {

        if (downloadElement == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(downloadElement, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(final DownloadElement downloadElement, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException {
        // Both fields are written for every element, in the order onDownload then id. How a null
        // list or null id is rendered is left to MethodsSerializer and SimpleSerializers. No
        // __type field and no inherited TemplateElement fields are emitted.
        jgen.writeFieldName("onDownload");
        MethodsSerializer.INSTANCE.serialize(downloadElement.getOnDownload(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(downloadElement.getId(), jgen, provider);
    }


}
