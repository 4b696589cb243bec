/*
 * Writes a FeaturedItemWriteCacheElement as a JSON object, or as JSON null for a null element.
 * serialize opens and closes the object, and serializeFields writes every member in a fixed order.
 * Nested elements and method lists are delegated to their own serializers; strings and the flag go
 * to SimpleSerializers. No "__type" member is written, and the matching deserializer accepts
 * objects without one. register adds MODULE, which holds the shared INSTANCE, to an ObjectMapper.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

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

public class FeaturedItemWriteCacheElementSerializer extends JsonSerializer<FeaturedItemWriteCacheElement> {
    public static final FeaturedItemWriteCacheElementSerializer INSTANCE = new FeaturedItemWriteCacheElementSerializer();
    /**
     * Declared after INSTANCE so the static block adds a constructed serializer rather than null.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElementSerializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(FeaturedItemWriteCacheElement.class, INSTANCE);
    }

    private FeaturedItemWriteCacheElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(FeaturedItemWriteCacheElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null element is written as a JSON null value, so this method can write a nullable
        // member's value directly after its name.
        if ( value == null )
            jgen.writeNull();
        else{
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes name/value pairs only, without braces, so it must run between writeStartObject and
     * writeEndObject, as serialize does. All sixteen members are written each time, whatever their
     * values. Their names must stay equal to the strings the deserializer matches, or those
     * members will be skipped on read.
     */
    public void serializeFields(FeaturedItemWriteCacheElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {

        jgen.writeFieldName("podcastId");
        SimpleSerializers.serializeString(value.getPodcastId(), jgen, provider);
        jgen.writeFieldName("episodeOptions");
        EpisodeOptionsElementSerializer.INSTANCE.serialize(value.getEpisodeOptions(), jgen, provider);
        jgen.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(value.getSecondaryText(), jgen, provider);
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
        jgen.writeFieldName("isDisabled");
        // The flag is read through isIsDisabled, the boolean-style getter.
        SimpleSerializers.serializeBoolean(value.isIsDisabled(), jgen, provider);
        jgen.writeFieldName("tertiaryText");
        SimpleSerializers.serializeString(value.getTertiaryText(), jgen, provider);
        jgen.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnPlaySelected(), jgen, provider);
        jgen.writeFieldName("onInvalidated");
        MethodsSerializer.INSTANCE.serialize(value.getOnInvalidated(), jgen, provider);
        jgen.writeFieldName("primaryText");
        SimpleSerializers.serializeString(value.getPrimaryText(), jgen, provider);
        jgen.writeFieldName("bookmark");
        BookmarkElementSerializer.INSTANCE.serialize(value.getBookmark(), jgen, provider);
        jgen.writeFieldName("episodeId");
        SimpleSerializers.serializeString(value.getEpisodeId(), jgen, provider);
        jgen.writeFieldName("label");
        SimpleSerializers.serializeString(value.getLabel(), jgen, provider);
        jgen.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jgen, provider);
        jgen.writeFieldName("podcastImage");
        SimpleSerializers.serializeString(value.getPodcastImage(), jgen, provider);
        jgen.writeFieldName("onImageSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnImageSelected(), jgen, provider);
        jgen.writeFieldName("download");
        DownloadElementSerializer.INSTANCE.serialize(value.getDownload(), jgen, provider);
    }
}
