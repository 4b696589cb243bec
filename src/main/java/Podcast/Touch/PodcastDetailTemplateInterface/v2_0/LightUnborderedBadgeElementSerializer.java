/*
 * Writes a LightUnborderedBadgeElement as a JSON object with the fields onItemSelected and text,
 * in that order. serialize handles a null element and writes the braces. serializeFields writes
 * only the pairs, so it can be reused inside an object that is already open. INSTANCE is placed in
 * MODULE, and register attaches that module to a mapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class LightUnborderedBadgeElementSerializer
    extends JsonSerializer<LightUnborderedBadgeElement>
{

    public static final LightUnborderedBadgeElementSerializer INSTANCE = new LightUnborderedBadgeElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.LightUnborderedBadgeElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs once at class load, so MODULE already maps this type to INSTANCE before any
        // register call.
        MODULE.addSerializer(LightUnborderedBadgeElement.class, INSTANCE);
    }

    private LightUnborderedBadgeElementSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final LightUnborderedBadgeElement pojo, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException
    {
        // A null element is written as JSON null rather than as an empty object.
        if (pojo == null) {
            generator.writeNull();
        }
        else {
            generator.writeStartObject();
            serializeFields(pojo, generator, serializerProvider);
            generator.writeEndObject();
        }
    }

    /**
     * Both names are written whatever their values. The onItemSelected list is passed to
     * MethodsSerializer, which writes the nested value, and no "__type" field is written.
     */
    public void serializeFields(final LightUnborderedBadgeElement pojo, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException
    {
        generator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(pojo.getOnItemSelected(), generator, serializerProvider);
        generator.writeFieldName("text");
        SimpleSerializers.serializeString(pojo.getText(), generator, serializerProvider);
    }

}
