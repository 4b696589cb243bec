/*
 * Writes a HeaderElement as a JSON object with the fields label, secondaryText, primaryText and
 * image, always in that order. serialize handles a null element and writes the braces.
 * serializeFields writes only the name/value pairs, so another serializer can call it inside an
 * object it has already opened. INSTANCE is placed in MODULE, and register attaches that module to
 * a mapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class HeaderElementSerializer
    extends JsonSerializer<HeaderElement>
{

    public static final HeaderElementSerializer INSTANCE = new HeaderElementSerializer();
    /**
     * Module holding INSTANCE for HeaderElement; once register adds it to a mapper, that mapper
     * writes HeaderElement values through this serializer.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.HeaderElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(HeaderElement.class, INSTANCE);
    }

    private HeaderElementSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final HeaderElement pojo, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException
    {
        // A null element becomes JSON null rather than an empty object.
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
     * Writes all four names whatever their values, and each value goes to SimpleSerializers
     * unchanged. No "__type" field is written, so the deserializer reads the output through its
     * plain-fields path.
     */
    public void serializeFields(final HeaderElement pojo, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException
    {
        generator.writeFieldName("label");
        SimpleSerializers.serializeString(pojo.getLabel(), generator, serializerProvider);
        generator.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(pojo.getSecondaryText(), generator, serializerProvider);
        generator.writeFieldName("primaryText");
        SimpleSerializers.serializeString(pojo.getPrimaryText(), generator, serializerProvider);
        generator.writeFieldName("image");
        SimpleSerializers.serializeString(pojo.getImage(), generator, serializerProvider);
    }

}
