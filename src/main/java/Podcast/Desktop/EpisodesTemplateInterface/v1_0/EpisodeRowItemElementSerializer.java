/*
 * Turns an EpisodeRowItemElement into a JSON object through Jackson. serialize writes JSON null
 * for a null value. Otherwise it puts serializeFields between the object's start and end markers.
 * serializeFields writes thirteen keys in a fixed order. It hands nested values to the singleton
 * serializers of their types, and hands the strings and the boolean to SimpleSerializers. The one
 * shared instance is added to a SimpleModule when the class loads, so register(ObjectMapper) makes
 * Jackson use it for this type.
 */
package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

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

public class EpisodeRowItemElementSerializer extends JsonSerializer<EpisodeRowItemElement> {

    public static final EpisodeRowItemElementSerializer INSTANCE = new EpisodeRowItemElementSerializer();

    public static final SimpleModule MODULE = (new SimpleModule("Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowItemElementSerializer", new Version(1, 0, 0, null, null, null)));

    static {
        // Runs after INSTANCE and MODULE have been set, because static initialisation follows
        // textual order. Moving this block above either field would not compile.
        MODULE.addSerializer(EpisodeRowItemElement.class, INSTANCE);
    }

    /**
     * Private, so code outside this class cannot make another instance and must use INSTANCE.
     */
    private EpisodeRowItemElementSerializer() {

    }

    /**
     * Registers the module built in the static block; the mapper then uses INSTANCE whenever it
     * meets an EpisodeRowItemElement.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(EpisodeRowItemElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null element becomes the JSON literal null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only name/value pairs, so the caller must already have opened an object; serialize
     * does this. Each key is written for every element, whatever its value. What a null value
     * turns into is left to the serializer that is called.
     */
    public void serializeFields(EpisodeRowItemElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("bookmark");
        BookmarkElementSerializer.INSTANCE.serialize(value.getBookmark(), jgen, provider);
        jgen.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnPlaySelected(), jgen, provider);
        jgen.writeFieldName("episodeOptions");
        EpisodeOptionsElementSerializer.INSTANCE.serialize(value.getEpisodeOptions(), jgen, provider);
        jgen.writeFieldName("download");
        DownloadElementSerializer.INSTANCE.serialize(value.getDownload(), jgen, provider);
        jgen.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(value.getSecondaryText(), jgen, provider);
        jgen.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jgen, provider);
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
        jgen.writeFieldName("onImageSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnImageSelected(), jgen, provider);
        jgen.writeFieldName("isDisabled");
        // The only boolean field; the getter is named isIsDisabled and is used as it stands.
        SimpleSerializers.serializeBoolean(value.isIsDisabled(), jgen, provider);
        jgen.writeFieldName("tertiaryText");
        SimpleSerializers.serializeString(value.getTertiaryText(), jgen, provider);
        jgen.writeFieldName("description");
        SimpleSerializers.serializeString(value.getDescription(), jgen, provider);
        jgen.writeFieldName("primaryText");
        SimpleSerializers.serializeString(value.getPrimaryText(), jgen, provider);
        jgen.writeFieldName("label");
        // Last key written; serialize closes the object right after this returns.
        SimpleSerializers.serializeString(value.getLabel(), jgen, provider);
    }

}
