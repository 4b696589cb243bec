/*
 * Writes a ShareElement as a JSON object through Jackson's generator, the reverse of
 * ShareElementDeserializer. register adds MODULE, which maps ShareElement to the shared INSTANCE,
 * to an ObjectMapper. serialize then writes the braces, and serializeFields emits the nine string
 * fields between them in a fixed order.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ShareElementSerializer
    extends JsonSerializer<ShareElement>
{
    public final static ShareElementSerializer INSTANCE = new ShareElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.ShareElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(ShareElement.class, INSTANCE);
    }

    private ShareElementSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(ShareElement src, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null element becomes a JSON null, which ShareElementDeserializer turns back into null.
        if (src == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            // serializeFields writes no braces of its own, so it only produces valid JSON between
            // writeStartObject and writeEndObject.
            serializeFields(src, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Should not be used directly
     *
     */
    public void serializeFields(ShareElement object, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Every field name is written on each call, whatever its value, and no "__type" tag is
        // emitted; the deserializer accepts this because the tag is optional there.
        jgen.writeFieldName("label");
        SimpleSerializers.serializeString(object.getLabel(), jgen, provider);
        jgen.writeFieldName("description");
        SimpleSerializers.serializeString(object.getDescription(), jgen, provider);
        jgen.writeFieldName("deeplinkUrl");
        SimpleSerializers.serializeString(object.getDeeplinkUrl(), jgen, provider);
        jgen.writeFieldName("prompt");
        SimpleSerializers.serializeString(object.getPrompt(), jgen, provider);
        jgen.writeFieldName("subtitle");
        SimpleSerializers.serializeString(object.getSubtitle(), jgen, provider);
        jgen.writeFieldName("metricsEntityType");
        SimpleSerializers.serializeString(object.getMetricsEntityType(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(object.getId(), jgen, provider);
        jgen.writeFieldName("imageUrl");
        SimpleSerializers.serializeString(object.getImageUrl(), jgen, provider);
        jgen.writeFieldName("title");
        SimpleSerializers.serializeString(object.getTitle(), jgen, provider);
    }

}
