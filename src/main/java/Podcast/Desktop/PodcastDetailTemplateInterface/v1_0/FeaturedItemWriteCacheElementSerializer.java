/*
 * Writes a FeaturedItemWriteCacheElement as a JSON object through Jackson. serialize writes JSON
 * null for a null element; otherwise it wraps serializeFields in start and end object markers.
 * serializeFields writes all sixteen properties in a fixed key order, using string, boolean and
 * nested element serializers. No "__type" key is written, and the matching deserializer accepts
 * objects without one. A single INSTANCE is placed in MODULE at class load, and register adds that
 * module to a mapper.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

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

/**
 * Jackson serializer for FeaturedItemWriteCacheElement.
 */
public class FeaturedItemWriteCacheElementSerializer extends JsonSerializer<FeaturedItemWriteCacheElement> {

    public static final FeaturedItemWriteCacheElementSerializer INSTANCE = new
            FeaturedItemWriteCacheElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0" +
            ".FeaturedItemWriteCacheElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(FeaturedItemWriteCacheElement.class, INSTANCE);
    }

    private FeaturedItemWriteCacheElementSerializer() {
    }

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    /**
     * Declared final, so subclasses cannot change how the object is framed or how null is handled.
     */
    @Override
    public final void serialize(FeaturedItemWriteCacheElement value, JsonGenerator jgen, SerializerProvider sp)
            throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, sp);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes no object markers itself, so the caller must already have an open object; serialize
     * supplies one. Every field name is written whatever its value is, and each getter's result,
     * null included, goes straight to its value serializer. The sixteen keys match those read by
     * FeaturedItemWriteCacheElementDeserializer.
     */
    public void serializeFields(FeaturedItemWriteCacheElement value, JsonGenerator jgen, SerializerProvider sp)
            throws IOException {
        jgen.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(value.getSecondaryText(), jgen, sp);
        jgen.writeFieldName("podcastImage");
        SimpleSerializers.serializeString(value.getPodcastImage(), jgen, sp);
        jgen.writeFieldName("label");
        SimpleSerializers.serializeString(value.getLabel(), jgen, sp);
        jgen.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnPlaySelected(), jgen, sp);
        jgen.writeFieldName("onImageSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnImageSelected(), jgen, sp);
        jgen.writeFieldName("podcastId");
        SimpleSerializers.serializeString(value.getPodcastId(), jgen, sp);
        jgen.writeFieldName("download");
        DownloadElementSerializer.INSTANCE.serialize(value.getDownload(), jgen, sp);
        jgen.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jgen, sp);
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, sp);
        jgen.writeFieldName("bookmark");
        BookmarkElementSerializer.INSTANCE.serialize(value.getBookmark(), jgen, sp);
        jgen.writeFieldName("onInvalidated");
        MethodsSerializer.INSTANCE.serialize(value.getOnInvalidated(), jgen, sp);
        jgen.writeFieldName("episodeId");
        SimpleSerializers.serializeString(value.getEpisodeId(), jgen, sp);
        jgen.writeFieldName("primaryText");
        SimpleSerializers.serializeString(value.getPrimaryText(), jgen, sp);
        jgen.writeFieldName("isDisabled");
        SimpleSerializers.serializeBoolean(value.isIsDisabled(), jgen, sp);
        jgen.writeFieldName("tertiaryText");
        SimpleSerializers.serializeString(value.getTertiaryText(), jgen, sp);
        jgen.writeFieldName("episodeOptions");
        EpisodeOptionsElementSerializer.INSTANCE.serialize(value.getEpisodeOptions(), jgen, sp);
    }
}
