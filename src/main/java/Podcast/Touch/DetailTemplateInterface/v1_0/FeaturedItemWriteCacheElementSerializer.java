/*
 * Writes a FeaturedItemWriteCacheElement as a JSON object, and provides a shared instance and a
 * Jackson module that registers it for that type. serialize writes null for a null element, and
 * otherwise wraps serializeFields in start and end object markers. serializeFields writes all
 * sixteen fields in a fixed order. Nested elements and method lists go to their own serializers;
 * strings and the flag go to SimpleSerializers. No "__type" tag is written, and the matching
 * deserializer accepts that because the tag is optional there.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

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
    /**
     * Must stay above the static block, which reads this reference while static initialisers run
     * in source order.
     */
    public static final FeaturedItemWriteCacheElementSerializer INSTANCE = new FeaturedItemWriteCacheElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(FeaturedItemWriteCacheElement.class, FeaturedItemWriteCacheElementSerializer.INSTANCE);
    }

    private FeaturedItemWriteCacheElementSerializer() {
        super();
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(FeaturedItemWriteCacheElementSerializer.MODULE);
    }

    @Override
    public final void serialize(FeaturedItemWriteCacheElement value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        if (value == null) {
            gen.writeNull();
        } else {
            gen.writeStartObject();
            serializeFields(value, gen, serializers);
            gen.writeEndObject();
        }
    }

    /**
     * Writes fields only, without braces, so the generator must already be inside an open object.
     * serialize provides one, and any other caller embedding these fields must do the same.
     */
    public void serializeFields(FeaturedItemWriteCacheElement value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // Each name is written even when its getter returns null, so every value serializer has to
        // emit some value for null. Jackson's generator rejects a field name written straight
        // after another name.
        gen.writeFieldName("bookmark");
        BookmarkElementSerializer.INSTANCE.serialize(value.getBookmark(), gen, serializers);

        gen.writeFieldName("primaryText");
        SimpleSerializers.serializeString(value.getPrimaryText(), gen, serializers);

        gen.writeFieldName("isDisabled");
        // The argument is whatever isIsDisabled returns; SimpleSerializers decides how that
        // becomes JSON.
        SimpleSerializers.serializeBoolean(value.isIsDisabled(), gen, serializers);

        gen.writeFieldName("tertiaryText");
        SimpleSerializers.serializeString(value.getTertiaryText(), gen, serializers);

        gen.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnPlaySelected(), gen, serializers);

        gen.writeFieldName("onInvalidated");
        MethodsSerializer.INSTANCE.serialize(value.getOnInvalidated(), gen, serializers);

        gen.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(value.getSecondaryText(), gen, serializers);

        gen.writeFieldName("episodeOptions");
        EpisodeOptionsElementSerializer.INSTANCE.serialize(value.getEpisodeOptions(), gen, serializers);

        gen.writeFieldName("download");
        DownloadElementSerializer.INSTANCE.serialize(value.getDownload(), gen, serializers);

        gen.writeFieldName("podcastId");
        SimpleSerializers.serializeString(value.getPodcastId(), gen, serializers);

        gen.writeFieldName("label");
        SimpleSerializers.serializeString(value.getLabel(), gen, serializers);

        gen.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), gen, serializers);

        gen.writeFieldName("podcastImage");
        SimpleSerializers.serializeString(value.getPodcastImage(), gen, serializers);

        gen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), gen, serializers);

        gen.writeFieldName("onImageSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnImageSelected(), gen, serializers);

        // The order of the names here is the output order. The deserializer matches by name, so
        // reordering changes the text but not what is read back.
        gen.writeFieldName("episodeId");
        SimpleSerializers.serializeString(value.getEpisodeId(), gen, serializers);

    }

}
