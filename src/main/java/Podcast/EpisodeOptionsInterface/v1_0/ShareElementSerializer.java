/*
 * Writes a ShareElement as a JSON object with ten fields in a fixed order, the counterpart of
 * ShareElementDeserializer. serialize handles a null element and the enclosing braces, while
 * serializeFields writes the names and values and delegates onShare to MethodsSerializer. MODULE
 * lets an ObjectMapper use the shared INSTANCE through register. No "__type" field is written, so
 * output read back by the deserializer takes its untagged path.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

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
    public final static ShareElementSerializer INSTANCE;
    public final static SimpleModule MODULE;

    static {
        INSTANCE = new ShareElementSerializer();
        MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0.ShareElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(ShareElement.class, INSTANCE);
    }

    private ShareElementSerializer() {
        super();
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(ShareElement v, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null element becomes a JSON null instead of an object.
        if (v == null) {
            jgen.writeNull();
        } else {
            // serializeFields writes only name/value pairs, so it must always run between a
            // start-object and an end-object call like these.
            jgen.writeStartObject(); 
            serializeFields(v, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Every field name is written on each call whatever its value; what a null value turns into is
     * left to SimpleSerializers and MethodsSerializer. The deserializer matches names in any
     * order, so this order only fixes the output layout.
     */
    public void serializeFields(ShareElement v, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("imageUrl");
        SimpleSerializers.serializeString(v.getImageUrl(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(v.getId(), jgen, provider);
        jgen.writeFieldName("deeplinkUrl");
        SimpleSerializers.serializeString(v.getDeeplinkUrl(), jgen, provider);
        jgen.writeFieldName("prompt");
        SimpleSerializers.serializeString(v.getPrompt(), jgen, provider);
        jgen.writeFieldName("onShare");
        MethodsSerializer.INSTANCE.serialize(v.getOnShare(), jgen, provider);
        jgen.writeFieldName("subtitle");
        SimpleSerializers.serializeString(v.getSubtitle(), jgen, provider);
        jgen.writeFieldName("title");
        SimpleSerializers.serializeString(v.getTitle(), jgen, provider);
        jgen.writeFieldName("label");
        SimpleSerializers.serializeString(v.getLabel(), jgen, provider);
        jgen.writeFieldName("description");
        SimpleSerializers.serializeString(v.getDescription(), jgen, provider);
        jgen.writeFieldName("metricsEntityType");
        SimpleSerializers.serializeString(v.getMetricsEntityType(), jgen, provider);
    }
}
