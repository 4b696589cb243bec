/*
 * Writes an EpisodeHorizontalItemElement as a JSON object through Jackson, offered both as a
 * shared INSTANCE and as a SimpleModule to register with an ObjectMapper. serialize wraps object
 * braces around serializeFields, which emits the eight properties through per-type serializers
 * that mirror the readers used by EpisodeHorizontalItemElementDeserializer.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class EpisodeHorizontalItemElementSerializer
    extends JsonSerializer<EpisodeHorizontalItemElement >
 {

    public final static EpisodeHorizontalItemElementSerializer INSTANCE = new EpisodeHorizontalItemElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalItemElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE is assigned, because static initializers execute in text order, so
        // the module receives the built serializer.
        MODULE.addSerializer(EpisodeHorizontalItemElement.class, INSTANCE);
    }

    private EpisodeHorizontalItemElementSerializer() {
    }

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    @Override
    public final void serialize(EpisodeHorizontalItemElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null element becomes JSON null, which EpisodeHorizontalItemElementDeserializer reads
        // back as a null element.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }


    /**
     * Writes only name/value pairs, so the generator must already be inside an object. Every
     * property name is written even when its value is null. No __type entry is emitted; the
     * deserializer accepts that because it treats __type as optional.
     */
    public void serializeFields(EpisodeHorizontalItemElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jgen, provider);
        jgen.writeFieldName("primaryText");
        SimpleSerializers.serializeString(value.getPrimaryText(), jgen, provider);
        jgen.writeFieldName("altText");
        SimpleSerializers.serializeString(value.getAltText(), jgen, provider);
        jgen.writeFieldName("onImageSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnImageSelected(), jgen, provider);
        jgen.writeFieldName("episodeOptions");
        EpisodeOptionsElementSerializer.INSTANCE.serialize(value.getEpisodeOptions(), jgen, provider);
        jgen.writeFieldName("isDisabled");
        SimpleSerializers.serializeBoolean(value.isIsDisabled(), jgen, provider);
        jgen.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(value.getSecondaryText(), jgen, provider);
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
    }

}
