/*
 * Writes an EpisodeFeaturedPlayElement as a JSON object with Jackson, through the singleton
 * INSTANCE or by registering MODULE on an ObjectMapper. serialize handles null and the braces.
 * serializeFields writes ten named fields, passing strings to SimpleSerializers and the action
 * lists and play element to their own serializers.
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

public class EpisodeFeaturedPlayElementSerializer
    extends JsonSerializer<EpisodeFeaturedPlayElement>
{

    /**
     * A static block adds INSTANCE to MODULE at class load, so registering MODULE is enough for an
     * ObjectMapper to use it for this class.
     */
    public final static EpisodeFeaturedPlayElementSerializer INSTANCE = new EpisodeFeaturedPlayElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(EpisodeFeaturedPlayElement.class, INSTANCE);
    }

    private EpisodeFeaturedPlayElementSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final EpisodeFeaturedPlayElement value, final JsonGenerator json, final SerializerProvider provider)
        throws IOException
    {
        // A null value becomes JSON null instead of an empty object.
        if (value == null) {
            json.writeNull();
            return ;
        } else {
            json.writeStartObject();
            serializeFields(value, json, provider);
            json.writeEndObject();
        }
    }

    /**
     * Writes only name/value pairs, so the caller must open the object first and close it
     * afterward, as serialize does. All ten names are written on every call in a fixed order. No
     * __type header is written, and the deserializer accepts its absence. onViewed comes from the
     * inherited getter, matching the onViewed case the deserializer reads.
     */
    public void serializeFields(final EpisodeFeaturedPlayElement value, final JsonGenerator json, final SerializerProvider provider)
        throws IOException
    {
        json.writeFieldName("title");
        SimpleSerializers.serializeString(value.getTitle(), json, provider);
        json.writeFieldName("primaryText");
        SimpleSerializers.serializeString(value.getPrimaryText(), json, provider);
        json.writeFieldName("label");
        SimpleSerializers.serializeString(value.getLabel(), json, provider);
        json.writeFieldName("backgroundImage");
        SimpleSerializers.serializeString(value.getBackgroundImage(), json, provider);
        json.writeFieldName("tertiaryText");
        SimpleSerializers.serializeString(value.getTertiaryText(), json, provider);
        json.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(value.getSecondaryText(), json, provider);
        json.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), json, provider);
        json.writeFieldName("foregroundImage");
        SimpleSerializers.serializeString(value.getForegroundImage(), json, provider);
        json.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), json, provider);
        json.writeFieldName("play");
        EpisodePlayElementSerializer.INSTANCE.serialize(value.getPlay(), json, provider);
    }

}
