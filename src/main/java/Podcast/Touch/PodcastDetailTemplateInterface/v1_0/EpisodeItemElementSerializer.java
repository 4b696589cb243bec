/*
 * Writes an EpisodeItemElement as a JSON object through Jackson, emitting twelve named properties
 * in a fixed order and handing each value to a serializer for its type. One shared instance is
 * created eagerly and added to a named SimpleModule in a static block, so calling register on a
 * mapper makes that mapper use it for every EpisodeItemElement. serialize handles null and the
 * object braces, while serializeFields writes only the name/value pairs, so a caller that has
 * already opened an object can embed them.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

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

public class EpisodeItemElementSerializer extends JsonSerializer<EpisodeItemElement> {
    /**
     * Single shared instance; the private constructor keeps other code from creating more.
     */
    public static final EpisodeItemElementSerializer INSTANCE = new EpisodeItemElementSerializer();


    /**
     * Module named after this class, at version 1.0.0, that carries the serializer into any mapper
     * it is registered with.
     */
    public static final SimpleModule MODULE
            = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.EpisodeItemElementSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE is already set here; moving this
        // block above INSTANCE would register null.
        MODULE.addSerializer(EpisodeItemElement.class, INSTANCE);
    }

    private EpisodeItemElementSerializer() {
    }

    /**
     * Must be called on each mapper before it serializes an EpisodeItemElement, or that mapper
     * will not use this serializer.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(
            final EpisodeItemElement value,
            final JsonGenerator generator,
            final SerializerProvider provider) throws IOException {
        // A null element becomes JSON null rather than an empty object.
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Writes no braces, so the caller must already have opened an object; value must be non-null
     * because its getters are called directly.
     */
    public void serializeFields(
            final EpisodeItemElement value,
            final JsonGenerator generator,
            final SerializerProvider provider) throws IOException {
        // Every key is written on each call, in this order; how each value is written is left to
        // the helper for its type.
        generator.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(value.getSecondaryText(), generator, provider);
        generator.writeFieldName("label");
        SimpleSerializers.serializeString(value.getLabel(), generator, provider);
        generator.writeFieldName("onImageSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnImageSelected(), generator, provider);
        generator.writeFieldName("description");
        SimpleSerializers.serializeString(value.getDescription(), generator, provider);
        generator.writeFieldName("download");
        DownloadElementSerializer.INSTANCE.serialize(value.getDownload(), generator, provider);
        generator.writeFieldName("primaryText");
        SimpleSerializers.serializeString(value.getPrimaryText(), generator, provider);
        generator.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), generator, provider);
        generator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), generator, provider);
        generator.writeFieldName("isDisabled");
        SimpleSerializers.serializeBoolean(value.isIsDisabled(), generator, provider);
        generator.writeFieldName("bookmark");
        BookmarkElementSerializer.INSTANCE.serialize(value.getBookmark(), generator, provider);
        generator.writeFieldName("tertiaryText");
        SimpleSerializers.serializeString(value.getTertiaryText(), generator, provider);
        generator.writeFieldName("episodeOptions");
        EpisodeOptionsElementSerializer.INSTANCE.serialize(value.getEpisodeOptions(), generator, provider);


    }
}
