/*
 * Writes an EpisodeDescriptiveSeeMoreItemElement as a JSON object with onItemSelected and text, or
 * as JSON null for a null element. The list goes to the Method list serializer and the string to
 * the string helper. register adds MODULE so a mapper uses INSTANCE for this type.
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

public class EpisodeDescriptiveSeeMoreItemElementSerializer extends JsonSerializer<EpisodeDescriptiveSeeMoreItemElement>  {

    public static final EpisodeDescriptiveSeeMoreItemElementSerializer INSTANCE = new EpisodeDescriptiveSeeMoreItemElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule(EpisodeDescriptiveSeeMoreItemElementSerializer.class.getName(),
          new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(EpisodeDescriptiveSeeMoreItemElement.class, INSTANCE);
    }
    
    private EpisodeDescriptiveSeeMoreItemElementSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final EpisodeDescriptiveSeeMoreItemElement value, final JsonGenerator generator,
        final SerializerProvider provider)
        throws IOException {

        if (value == null) {
            generator.writeNull();
            return;
        }

        generator.writeStartObject();
        serializeFields(value, generator, provider);
        generator.writeEndObject();
    }

    /**
     * Writes the fields in a fixed order, onItemSelected then text, with no braces and no __type.
     * Both field names are always written, whatever their values, so every element gets the same
     * shape. The deserializer ignores field order, so input written in another order still reads
     * back.
     */
    public void serializeFields(final EpisodeDescriptiveSeeMoreItemElement value, final JsonGenerator generator,
        final SerializerProvider provider)
        throws IOException {

        generator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), generator, provider);
        generator.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), generator, provider);
    }

}
