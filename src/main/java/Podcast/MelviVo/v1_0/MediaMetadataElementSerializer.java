package Podcast.MelviVo.v1_0;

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
 * Writes every property of MediaMetadataElement as one JSON object, without a "__type" field.
 */
public class MediaMetadataElementSerializer extends JsonSerializer<MediaMetadataElement> {
    /**
     * Default instance of the MediaMetadataElementSerializer to be used
     */
    public static final MediaMetadataElementSerializer INSTANCE = new MediaMetadataElementSerializer();
    /**
     * Serialization module to be used by the MediaMetadataElementSerializer to serialize MediaMetadataElement
     * and inheriting classes
     */
    public static final SimpleModule MODULE;
    static {
        MODULE = new SimpleModule("Podcast.MelviVo.v1_0.MediaMetadataElementSerializer", new Version(1, 0, 0, null, null, null));
        // Registered for MediaMetadataElement, so subclasses serialized through this module lose
        // any fields they add.
        MODULE.addSerializer(MediaMetadataElement.class, INSTANCE);
    }
    private MediaMetadataElementSerializer()
    {
    }

    /**
     * Registers MediaMetadataElementSerializer.MODULE to given ObjectMapper instance so we can serialize MediaMetadataElement and inheriting classes.
     * @param mapper ObjectMapper to register MediaMetadataElementSerializer.MODULE with
     */
    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(MediaMetadataElement media, JsonGenerator generator, SerializerProvider provider) throws IOException {
        // A null element becomes a JSON null, which the deserializer turns back into null.
        if (media == null) {
            generator.writeNull();
        } else {
            // The object brackets are written here so that subclass serializers can call
            // serializeFields inside their own object.
            generator.writeStartObject();
            serializeFields(media, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Serializes fields of the MediaMetadataElement.
     *
     * @param media instance for which fields should be serialized
     * @param generator generator
     * @param provider provider
     * @throws IOException when unable to write to the given generator
     */
    public void serializeFields(MediaMetadataElement media, JsonGenerator generator, SerializerProvider provider) throws IOException {

        // Every field name is always written, whether or not its value is set. The names must
        // match the ones the deserializer looks for.
        generator.writeFieldName("podcastDeeplink");
        SimpleSerializers.serializeString(media.getPodcastDeeplink(), generator, provider);
        generator.writeFieldName("description");
        SimpleSerializers.serializeString(media.getDescription(), generator, provider);
        generator.writeFieldName("logo");
        SimpleSerializers.serializeString(media.getLogo(), generator, provider);
        generator.writeFieldName("mediaId");
        SimpleSerializers.serializeString(media.getMediaId(), generator, provider);
        generator.writeFieldName("onAdditionalMetadataRequired");
        // Both list properties go through the same Methods serializer that the deserializer
        // mirrors with MethodsDeserializer.
        MethodsSerializer.INSTANCE.serialize(media.getOnAdditionalMetadataRequired(), generator, provider);
        generator.writeFieldName("mediaCollectionId");
        SimpleSerializers.serializeString(media.getMediaCollectionId(), generator, provider);
        generator.writeFieldName("artwork");
        SimpleSerializers.serializeString(media.getArtwork(), generator, provider);
        generator.writeFieldName("durationSeconds");
        SimpleSerializers.serializeLong(media.getDurationSeconds(), generator, provider);
        generator.writeFieldName("subtitle");
        SimpleSerializers.serializeString(media.getSubtitle(), generator, provider);
        generator.writeFieldName("title");
        SimpleSerializers.serializeString(media.getTitle(), generator, provider);
        generator.writeFieldName("onTranscriptsRequired");
        MethodsSerializer.INSTANCE.serialize(media.getOnTranscriptsRequired(), generator, provider);
    }
}
