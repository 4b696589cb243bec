/*
 * Writes a ShareElement as a JSON object with its ten properties, using the same key names that
 * ShareElementDeserializer looks for. String properties go through the SimpleSerializers helper,
 * and the onShare list goes through the shared Methods serializer. register adds MODULE to a
 * mapper; Jackson then calls serialize, which handles null and wraps the pairs that
 * serializeFields writes in braces.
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

public class ShareElementSerializer extends JsonSerializer<ShareElement> {

    /**
     * Only instance, since the constructor is private; it is created before the static block puts
     * it into MODULE.
     */
    public final static ShareElementSerializer INSTANCE = new ShareElementSerializer();

    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShareElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(ShareElement.class, INSTANCE);
    }

    private ShareElementSerializer() { }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public final void serialize(ShareElement obj, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        // A null element is written as a JSON null, which ShareElementDeserializer reads back as
        // null.
        if (obj == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(obj, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes all ten keys on every call, in a fixed order, whether or not the property is null,
     * and needs an object already open on jgen. No __type tag is written, so the deserializer
     * takes its untagged path on this output.
     */
    public void serializeFields(ShareElement obj, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        jgen.writeFieldName("description");
        SimpleSerializers.serializeString(obj.getDescription(), jgen, provider);
        jgen.writeFieldName("title");
        SimpleSerializers.serializeString(obj.getTitle(), jgen, provider);
        jgen.writeFieldName("imageUrl");
        SimpleSerializers.serializeString(obj.getImageUrl(), jgen, provider);
        jgen.writeFieldName("onShare");
        MethodsSerializer.INSTANCE.serialize(obj.getOnShare(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(obj.getId(), jgen, provider);
        jgen.writeFieldName("subtitle");
        SimpleSerializers.serializeString(obj.getSubtitle(), jgen, provider);
        jgen.writeFieldName("label");
        SimpleSerializers.serializeString(obj.getLabel(), jgen, provider);
        jgen.writeFieldName("metricsEntityType");
        SimpleSerializers.serializeString(obj.getMetricsEntityType(), jgen, provider);
        jgen.writeFieldName("deeplinkUrl");
        SimpleSerializers.serializeString(obj.getDeeplinkUrl(), jgen, provider);
        jgen.writeFieldName("prompt");
        SimpleSerializers.serializeString(obj.getPrompt(), jgen, provider);
    }

}
