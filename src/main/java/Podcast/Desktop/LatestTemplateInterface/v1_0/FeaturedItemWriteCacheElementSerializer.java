/*
 * Writes a FeaturedItemWriteCacheElement as a JSON object through Jackson. serialize handles null
 * and writes the surrounding braces, while serializeFields emits the sixteen fields in a fixed
 * order. It passes the strings and the boolean to SimpleSerializers and the nested values to the
 * shared instances of their own serializers. The field names match those the deserializer reads,
 * and no __type tag is written, which that deserializer accepts. register adds MODULE, built once
 * in the static block with INSTANCE, to a mapper.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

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
 * Method to serialize a FeaturedItemWriteCacheElement.
 */
@SuppressWarnings("unused")
public class FeaturedItemWriteCacheElementSerializer
    extends JsonSerializer<FeaturedItemWriteCacheElement>
{
    /** The shared instance of the serializer. */
    public final static FeaturedItemWriteCacheElementSerializer INSTANCE = new FeaturedItemWriteCacheElementSerializer();

    /** The serializer module instance to register with an ObjectMapper. */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElementSerializer", new Version(1,0,0,null,null,null));

    /**
     * Static initializer to prepare the serializer module.
     */
    static {
        // Static fields initialize in textual order, so INSTANCE is already built when it is added
        // here.
        MODULE.addSerializer(FeaturedItemWriteCacheElement.class, INSTANCE);
    }

    /**
     * Class Private Constructor, instance should be retrieved via INSTANCE.
     */
    private FeaturedItemWriteCacheElementSerializer() {
    }

    /**
     * Registers the FeaturedItemWriteCacheElement serializer with the specified ObjectMapper.
     * @param objectMapper the object mapper to register with.
     */
    public static void register(ObjectMapper objectMapper)
    {
        // After this call the mapper routes FeaturedItemWriteCacheElement values to serialize.
        objectMapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void serialize(FeaturedItemWriteCacheElement element, JsonGenerator generator, SerializerProvider provider)
        throws IOException
    {
        // A null element becomes a JSON null, the same token the deserializer turns back into
        // null.
        if(element == null) {
            generator.writeNull();
        } else {
            // serializeFields writes only name-value pairs, so the braces must come from here;
            // calling it directly lets a caller add these fields to an object it opened itself.
            generator.writeStartObject();
            serializeFields(element, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Serializes the fields of the specified FeaturedItemWriteCacheElement element.
     * @param element the FeaturedItemWriteCacheElement element to write fields from.
     * @param generator the JsonGenerator to write the field values to.
     * @param provider the SerializerProvider.
     * @throws IOException on error.
     */
    public void serializeFields(FeaturedItemWriteCacheElement element, JsonGenerator generator, SerializerProvider provider)
        throws IOException
    {
        // Every field is written on each call, whatever its value; what a null getter result
        // becomes is left to the serializer called for that field.
        generator.writeFieldName("isDisabled");
        SimpleSerializers.serializeBoolean(element.isIsDisabled(), generator, provider);

        generator.writeFieldName("bookmark");
        // Nested values are handed to the shared instance of their type's serializer, which writes
        // the value right after the field name just written.
        BookmarkElementSerializer.INSTANCE.serialize(element.getBookmark(), generator, provider);

        generator.writeFieldName("onItemSelected");
        // The four handler fields, onItemSelected, onInvalidated, onImageSelected and
        // onPlaySelected, all go through MethodsSerializer.
        MethodsSerializer.INSTANCE.serialize(element.getOnItemSelected(), generator, provider);

        generator.writeFieldName("onInvalidated");
        MethodsSerializer.INSTANCE.serialize(element.getOnInvalidated(), generator, provider);

        generator.writeFieldName("podcastId");
        SimpleSerializers.serializeString(element.getPodcastId(), generator, provider);

        generator.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(element.getSecondaryText(), generator, provider);

        generator.writeFieldName("onImageSelected");
        MethodsSerializer.INSTANCE.serialize(element.getOnImageSelected(), generator, provider);

        generator.writeFieldName("label");
        SimpleSerializers.serializeString(element.getLabel(), generator, provider);

        generator.writeFieldName("podcastImage");
        SimpleSerializers.serializeString(element.getPodcastImage(), generator, provider);

        generator.writeFieldName("tertiaryText");
        SimpleSerializers.serializeString(element.getTertiaryText(), generator, provider);

        generator.writeFieldName("episodeOptions");
        // episodeOptions uses the serializer from the episode options package imported above.
        EpisodeOptionsElementSerializer.INSTANCE.serialize(element.getEpisodeOptions(), generator, provider);

        generator.writeFieldName("episodeId");
        SimpleSerializers.serializeString(element.getEpisodeId(), generator, provider);

        generator.writeFieldName("download");
        DownloadElementSerializer.INSTANCE.serialize(element.getDownload(), generator, provider);

        generator.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(element.getOnPlaySelected(), generator, provider);

        generator.writeFieldName("primaryText");
        SimpleSerializers.serializeString(element.getPrimaryText(), generator, provider);

        generator.writeFieldName("image");
        // This order affects only the output text; the deserializer reads fields in any order, so
        // reordering these lines changes the text but not the round trip.
        SimpleSerializers.serializeString(element.getImage(), generator, provider);

    }
}
