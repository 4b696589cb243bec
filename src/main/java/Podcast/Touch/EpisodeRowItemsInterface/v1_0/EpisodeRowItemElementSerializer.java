/*
 * Writes an EpisodeRowItemElement as a JSON object, as the counterpart of the element
 * deserializer. serialize writes JSON null for a null element; otherwise it opens an object, lets
 * serializeFields fill it and closes it. serializeFields writes all nineteen fields in a fixed
 * order, each name followed by its value from a string helper or from the nested type's
 * serializer, whether or not the value was set. No "__type" marker is written, so the deserializer
 * reads this output through its plain-field path. INSTANCE is added to MODULE at class load, and
 * register installs the module on a mapper.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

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

public
class
EpisodeRowItemElementSerializer
    extends JsonSerializer<EpisodeRowItemElement>
{

    /**
     * Stateless shared instance, also called directly by the list serializer for each element.
     */
    public static final EpisodeRowItemElementSerializer INSTANCE =
        new EpisodeRowItemElementSerializer();

    /**
     * Module named after this class with its version fixed at 1.0.0; it carries only this
     * serializer.
     */
    public static final SimpleModule MODULE = new SimpleModule(
         "Podcast.Touch.EpisodeRowItemsInterface.v1_0." +
         "EpisodeRowItemElementSerializer",
         new Version(1, 0, 0, null, null, null));

    static {
        // Must stay below the INSTANCE field: static initializers run in order, so placed earlier
        // it would register null.
        MODULE.addSerializer(EpisodeRowItemElement.class, INSTANCE);
    }

    private EpisodeRowItemElementSerializer() {
    }

    /**
     *
     * Register this serializer to the given object mapper.
     *
     * @param mapper ObjectMapper to register with.
     */
    public static void register(ObjectMapper mapper) {
        // After this call the mapper writes every EpisodeRowItemElement through INSTANCE.
        mapper.registerModule(MODULE);
    }

    /**
     * Marked final, so subclasses cannot change the null handling or the object braces;
     * serializeFields stays open to override.
     */
    @Override
    public
    final
    void
    serialize(EpisodeRowItemElement value,
              JsonGenerator jgen,
              SerializerProvider sp)
        throws IOException
    {
        // A null element becomes a JSON null, which the deserializer turns back into null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, sp);
            jgen.writeEndObject();
        }
    }

    /**
     * Precondition: value is non-null and the generator is inside an open object. Every field name
     * is written, none is left out, so each value writer must be able to handle an unset value.
     */
    public
    void
    serializeFields(EpisodeRowItemElement value,
                    JsonGenerator jgen,
                    SerializerProvider sp)
        throws IOException
    {
        // The field order here is not the same as the deserializer's branch order; the
        // deserializer matches by name, so order does not affect reading.
        jgen.writeFieldName("download");
        DownloadElementSerializer.INSTANCE.serialize(value.getDownload(), jgen, sp);
        jgen.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(value.getSecondaryText(), jgen, sp);
        jgen.writeFieldName("episodeOptions");
        EpisodeOptionsElementSerializer.INSTANCE.serialize(value.getEpisodeOptions(), jgen, sp);
        jgen.writeFieldName("label");
        SimpleSerializers.serializeString(value.getLabel(), jgen, sp);
        jgen.writeFieldName("onResumeSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnResumeSelected(), jgen, sp);
        jgen.writeFieldName("tertiaryText");
        SimpleSerializers.serializeString(value.getTertiaryText(), jgen, sp);
        jgen.writeFieldName("descriptionBadge");
        BadgeElementSerializer.INSTANCE.serialize(value.getDescriptionBadge(), jgen, sp);
        jgen.writeFieldName("playbackMode");
        SimpleSerializers.serializeString(value.getPlaybackMode(), jgen, sp);
        jgen.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnPlaySelected(), jgen, sp);
        jgen.writeFieldName("imageBadge");
        BadgeElementSerializer.INSTANCE.serialize(value.getImageBadge(), jgen, sp);
        jgen.writeFieldName("button");
        ButtonElementSerializer.INSTANCE.serialize(value.getButton(), jgen, sp);
        jgen.writeFieldName("bookmark");
        BookmarkElementSerializer.INSTANCE.serialize(value.getBookmark(), jgen, sp);
        jgen.writeFieldName("onPauseSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnPauseSelected(), jgen, sp);
        jgen.writeFieldName("completed");
        CompletedElementSerializer.INSTANCE.serialize(value.getCompleted(), jgen, sp);
        jgen.writeFieldName("primaryText");
        SimpleSerializers.serializeString(value.getPrimaryText(), jgen, sp);
        jgen.writeFieldName("description");
        SimpleSerializers.serializeString(value.getDescription(), jgen, sp);
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, sp);
        jgen.writeFieldName("mediaId");
        SimpleSerializers.serializeString(value.getMediaId(), jgen, sp);
        jgen.writeFieldName("image");
        // The object stays open; serialize writes the closing brace.
        SimpleSerializers.serializeString(value.getImage(), jgen, sp);
    }
}
