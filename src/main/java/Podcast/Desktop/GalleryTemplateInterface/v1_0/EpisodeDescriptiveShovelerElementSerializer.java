/*
 * Jackson serializer that writes an EpisodeDescriptiveShovelerElement as a JSON object with the
 * fields items, header, seeMore and onViewed, always in that order. Each value is handed to the
 * serializer for its type. No "__type" discriminator is written, which the deserializer accepts
 * because it treats the discriminator as optional. register installs MODULE, which the static
 * block binds to the single INSTANCE.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class EpisodeDescriptiveShovelerElementSerializer
    extends JsonSerializer<EpisodeDescriptiveShovelerElement>
{

    public static final EpisodeDescriptiveShovelerElementSerializer INSTANCE = new EpisodeDescriptiveShovelerElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
        "Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElementSerializer",
        new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(EpisodeDescriptiveShovelerElement.class, INSTANCE);
    }

    private EpisodeDescriptiveShovelerElementSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(EpisodeDescriptiveShovelerElement value, JsonGenerator jg, SerializerProvider serializerProvider)
        throws IOException
    {
        // A null element becomes JSON null rather than an empty object.
        if (value == null) {
            jg.writeNull();
        } else {
            jg.writeStartObject();
            serializeFields(value, jg, serializerProvider);
            jg.writeEndObject();
        }
    }

    /**
     * Kept apart from serialize so that a caller that has already opened an object can write these
     * fields into it. Every field name is written even when its value is null, and the delegate
     * serializer decides what follows the name.
     */
    public void serializeFields(EpisodeDescriptiveShovelerElement value, JsonGenerator jg, SerializerProvider serializerProvider)
        throws IOException
    {
        jg.writeFieldName("items");
        EpisodeHorizontalItemsSerializer.INSTANCE.serialize(value.getItems(), jg, serializerProvider);
        jg.writeFieldName("header");
        SimpleSerializers.serializeString(value.getHeader(), jg, serializerProvider);
        jg.writeFieldName("seeMore");
        EpisodeHorizontalSeeMoreItemElementSerializer.INSTANCE.serialize(value.getSeeMore(), jg, serializerProvider);
        jg.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jg, serializerProvider);
    }

}
