/*
 * Writes an EpisodeFeaturedPlayElement to a Jackson generator as a JSON object with twelve fields
 * in a fixed order, passing strings, Method lists and the nested play element to their own
 * serializers. serialize frames the object, while serializeFields writes only the name/value
 * pairs, so a caller can reuse serializeFields inside an object it opened itself. Like the
 * matching deserializer, it is exposed as one INSTANCE plus a SimpleModule that register adds to
 * an ObjectMapper.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class EpisodeFeaturedPlayElementSerializer
    extends JsonSerializer<EpisodeFeaturedPlayElement>
{

    public final static EpisodeFeaturedPlayElementSerializer INSTANCE = new EpisodeFeaturedPlayElementSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElementSerializer", new Version(1, 0, 0, null, null, null)).addSerializer(EpisodeFeaturedPlayElement.class, INSTANCE);
    }

    private EpisodeFeaturedPlayElementSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final EpisodeFeaturedPlayElement instance, final JsonGenerator gen,
                                final SerializerProvider provider)
        throws IOException
    {
        // A null element is written as JSON null instead of an empty object.
        if (instance == null) {
            gen.writeNull();
        } else {
            gen.writeStartObject();
            serializeFields(instance, gen, provider);
            gen.writeEndObject();
        }
    }

    /**
     * Every field name is written for every instance whatever its value, so the output always
     * carries the same twelve keys. No "__type" key is written, which the deserializer accepts
     * because it treats that key as optional. Nothing is written around the pairs, so the
     * generator must already be inside an object.
     */
    public void serializeFields(final EpisodeFeaturedPlayElement instance, final JsonGenerator gen,
                                final SerializerProvider provider)
        throws IOException
    {
        {
            gen.writeFieldName("onItemSelected");
            MethodsSerializer.INSTANCE.serialize(instance.getOnItemSelected(), gen, provider);
        }
        {
            gen.writeFieldName("primaryText");
            SimpleSerializers.serializeString(instance.getPrimaryText(), gen, provider);
        }
        {
            gen.writeFieldName("play");
            EpisodePlayElementSerializer.INSTANCE.serialize(instance.getPlay(), gen, provider);
        }
        {
            // id, onViewed and onContentFirstViewed come from the parent element and are
            // interleaved with this class's fields in the order written here.
            gen.writeFieldName("id");
            SimpleSerializers.serializeString(instance.getId(), gen, provider);
        }
        {
            gen.writeFieldName("backgroundImage");
            SimpleSerializers.serializeString(instance.getBackgroundImage(), gen, provider);
        }
        {
            gen.writeFieldName("foregroundImage");
            SimpleSerializers.serializeString(instance.getForegroundImage(), gen, provider);
        }
        {
            gen.writeFieldName("title");
            SimpleSerializers.serializeString(instance.getTitle(), gen, provider);
        }
        {
            gen.writeFieldName("secondaryText");
            SimpleSerializers.serializeString(instance.getSecondaryText(), gen, provider);
        }
        {
            gen.writeFieldName("label");
            SimpleSerializers.serializeString(instance.getLabel(), gen, provider);
        }
        {
            gen.writeFieldName("tertiaryText");
            SimpleSerializers.serializeString(instance.getTertiaryText(), gen, provider);
        }
        {
            gen.writeFieldName("onViewed");
            MethodsSerializer.INSTANCE.serialize(instance.getOnViewed(), gen, provider);
        }
        {
            gen.writeFieldName("onContentFirstViewed");
            MethodsSerializer.INSTANCE.serialize(instance.getOnContentFirstViewed(), gen, provider);
        }
    }

}
