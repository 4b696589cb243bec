/*
 * Turns an EpisodeDetailTemplate into a JSON object for Jackson, either through an ObjectMapper
 * that has MODULE registered or by direct calls on INSTANCE. serialize handles a null template and
 * writes the enclosing braces, then hands over to serializeFields. serializeFields writes fifteen
 * named members in a fixed order, passing each getter's value to a matching serializer:
 * SimpleSerializers for plain text and numbers, MethodsSerializer for the four event lists, and
 * per-element serializers such as HeaderElementSerializer for nested parts.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementSerializer;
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
 * Serializer implementation for Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.EpisodeDetailTemplate.
 */
public class EpisodeDetailTemplateSerializer extends JsonSerializer<EpisodeDetailTemplate> {
    /**
     * Static initializers run in textual order, so INSTANCE is already built when the static block
     * below adds it to MODULE; moving this line below that block would pass null to addSerializer.
     */
    public static final EpisodeDetailTemplateSerializer INSTANCE = new EpisodeDetailTemplateSerializer();
    /**
     * The module carries only the one serializer added in the static block, so registering it
     * affects just EpisodeDetailTemplate.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.EpisodeDetailTemplateSerializer",
        new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addSerializer(EpisodeDetailTemplate.class, INSTANCE);
    }

    private EpisodeDetailTemplateSerializer() {
    }

    /**
     * Register this type's serializer directly on the given object mapper.
     * 
     * @param objectMapper ObjectMapper on which to register this type.
     */
    public static void register(ObjectMapper objectMapper) {
        // After this call the mapper uses INSTANCE whenever it writes an EpisodeDetailTemplate.
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(EpisodeDetailTemplate value,
        JsonGenerator jsonGenerator,
        SerializerProvider serializerProvider) throws IOException {
        // A null template becomes JSON null rather than an empty object. serializeFields calls
        // getters on value and would throw NullPointerException if it were called directly with
        // null.
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            // serializeFields writes members only, so the start and end tokens here must bracket
            // it; a caller using serializeFields directly must open and close the object itself.
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Serialize the fields of the given object.
     * 
     * @param value Object to serialize.
     * @param jsonGenerator Generator to which the fields should be written.
     * @param serializerProvider SerializerProvider used for serialization.
     */
    public void serializeFields(EpisodeDetailTemplate value, JsonGenerator
        jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // Every member name is written even when its getter returns null; what appears for a null
        // value is left to the value serializer. The order of these pairs fixes the order of keys
        // in the output.
        jsonGenerator.writeFieldName("description");
        SimpleSerializers.serializeString(value.getDescription(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("bookmark");
        BookmarkElementSerializer.INSTANCE.serialize(value.getBookmark(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("download");
        DownloadElementSerializer.INSTANCE.serialize(value.getDownload(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("save");
        SaveElementSerializer.INSTANCE.serialize(value.getSave(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("header");
        HeaderElementSerializer.INSTANCE.serialize(value.getHeader(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("metadata");
        TemplateMetadataElementSerializer.INSTANCE.serialize(value.getMetadata(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("backgroundImage");
        SimpleSerializers.serializeString(value.getBackgroundImage(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("cacheSeconds");
        // cacheSeconds is the only member written with serializeLong; every other scalar member
        // here is a string.
        SimpleSerializers.serializeLong(value.getCacheSeconds(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("share");
        ShareElementSerializer.INSTANCE.serialize(value.getShare(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("episodeOptions");
        EpisodeOptionsElementSerializer.INSTANCE.serialize(value.getEpisodeOptions(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("launchMode");
        SimpleSerializers.serializeString(value.getLaunchMode(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), jsonGenerator, serializerProvider);
    }

}
