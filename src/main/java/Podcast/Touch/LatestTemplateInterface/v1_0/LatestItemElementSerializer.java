/*
 * Writes a LatestItemElement as a JSON object, the counterpart of LatestItemElementDeserializer,
 * reachable through MODULE on an ObjectMapper or directly through INSTANCE. serialize handles null
 * and the surrounding braces, while serializeFields emits each field in a fixed order and hands
 * nested values to their own serializers.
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

public class LatestItemElementSerializer
        extends JsonSerializer<LatestItemElement> {
    /**
     * Holds no per-call state, so the module and direct callers such as
     * LatestItemElementsSerializer share this one instance.
     */
    public final static LatestItemElementSerializer INSTANCE = new LatestItemElementSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.LatestItemElementSerializer",
                new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(LatestItemElement.class, INSTANCE);
    }

    private LatestItemElementSerializer() {

    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(LatestItemElement value, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
        // A null element is written as JSON null, not as an empty object.
        if ((value == null)) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            // serializeFields writes only name/value pairs, so any caller that uses it directly
            // must write the braces itself.
            this.serializeFields(value, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * All twelve fields are written on every call, whatever their values; each value is passed to
     * its writer as is, so how a null value appears is up to that writer.
     */
    public void serializeFields(LatestItemElement object, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
        generator.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(object.getSecondaryText(), generator, provider);
        generator.writeFieldName("label");
        SimpleSerializers.serializeString(object.getLabel(), generator, provider);
        generator.writeFieldName("onImageSelected");
        MethodsSerializer.INSTANCE.serialize(object.getOnImageSelected(), generator, provider);
        generator.writeFieldName("description");
        SimpleSerializers.serializeString(object.getDescription(), generator, provider);
        generator.writeFieldName("download");
        DownloadElementSerializer.INSTANCE.serialize(object.getDownload(), generator, provider);
        generator.writeFieldName("primaryText");
        SimpleSerializers.serializeString(object.getPrimaryText(), generator, provider);
        generator.writeFieldName("image");
        SimpleSerializers.serializeString(object.getImage(), generator, provider);
        generator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(object.getOnItemSelected(), generator, provider);
        generator.writeFieldName("isDisabled");
        // The flag is read through isIsDisabled, which pairs with setIsDisabled on the reading
        // side.
        SimpleSerializers.serializeBoolean(object.isIsDisabled(), generator, provider);
        generator.writeFieldName("bookmark");
        BookmarkElementSerializer.INSTANCE.serialize(object.getBookmark(), generator, provider);
        generator.writeFieldName("tertiaryText");
        SimpleSerializers.serializeString(object.getTertiaryText(), generator, provider);
        generator.writeFieldName("episodeOptions");
        EpisodeOptionsElementSerializer.INSTANCE.serialize(object.getEpisodeOptions(), generator, provider);
    }

}
