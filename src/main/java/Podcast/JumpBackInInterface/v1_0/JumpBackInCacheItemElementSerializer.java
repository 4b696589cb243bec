/*
 * Writes a JumpBackInCacheItemElement as a JSON object with nineteen named fields, the same names
 * the deserializer reads. Strings and numbers go through SimpleSerializers. Upsells and content
 * traits go through the shared Podcast.MidaTo serializers, and authors through StringsSerializer.
 * No "__type" tag is written.
 */
package Podcast.JumpBackInInterface.v1_0;

import Podcast.MidaTo.v1_0.AvailableUpsellsSerializer;
import Podcast.MidaTo.v1_0.ContentTraitsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class JumpBackInCacheItemElementSerializer
    extends JsonSerializer<JumpBackInCacheItemElement>
{

    /**
     * Instance of the serializer
     */
    public static final JumpBackInCacheItemElementSerializer INSTANCE = new JumpBackInCacheItemElementSerializer();
    /**
     * Simple Module with serializer registered
     * 
     * @see #register(ObjectMapper)
     */
    public static final SimpleModule MODULE;

    static {
        // Module named after this class at version 1.0.0. It is built after INSTANCE so the
        // registered serializer is the singleton.
        MODULE = new SimpleModule(JumpBackInCacheItemElementSerializer.class.getName(), new Version(1,0,0,null,null,null));
        MODULE.addSerializer(JumpBackInCacheItemElement.class, INSTANCE);
    }

    private JumpBackInCacheItemElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(JumpBackInCacheItemElement value, JsonGenerator jgen, SerializerProvider context)
        throws IOException
    {
        // A null element becomes JSON null, which the deserializer turns back into null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, context);
            jgen.writeEndObject();
        }
    }

    /**
     * Expects an object already opened by the caller, and writes every field name in a fixed order
     * whatever the values are. How a null value appears is decided by each delegated serializer. A
     * field added here must also be added to the deserializer's chain, or it is skipped on read.
     */
    public void serializeFields(JumpBackInCacheItemElement value, JsonGenerator jgen, SerializerProvider context)
        throws IOException
    {
        jgen.writeFieldName("podcastImage");
        SimpleSerializers.serializeString(value.getPodcastImage(), jgen, context);
        jgen.writeFieldName("availableUpsells");
        // Upsells are written by the shared serializer from Podcast.MidaTo, so their JSON shape is
        // defined there.
        AvailableUpsellsSerializer.INSTANCE.serialize(value.getAvailableUpsells(), jgen, context);
        jgen.writeFieldName("podcastId");
        SimpleSerializers.serializeString(value.getPodcastId(), jgen, context);
        jgen.writeFieldName("totalDurationMilliseconds");
        // Duration is written as a long, matching deserializeLong on read.
        SimpleSerializers.serializeLong(value.getTotalDurationMilliseconds(), jgen, context);
        jgen.writeFieldName("playbackMode");
        SimpleSerializers.serializeString(value.getPlaybackMode(), jgen, context);
        jgen.writeFieldName("availabilityDate");
        SimpleSerializers.serializeString(value.getAvailabilityDate(), jgen, context);
        jgen.writeFieldName("publishDate");
        SimpleSerializers.serializeString(value.getPublishDate(), jgen, context);
        jgen.writeFieldName("showDeeplink");
        SimpleSerializers.serializeString(value.getShowDeeplink(), jgen, context);
        jgen.writeFieldName("description");
        SimpleSerializers.serializeString(value.getDescription(), jgen, context);
        jgen.writeFieldName("seasonNumber");
        // Season number is written as an integer, matching deserializeInteger on read.
        SimpleSerializers.serializeInteger(value.getSeasonNumber(), jgen, context);
        jgen.writeFieldName("podcastEpisodeVariantId");
        SimpleSerializers.serializeString(value.getPodcastEpisodeVariantId(), jgen, context);
        jgen.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jgen, context);
        jgen.writeFieldName("title");
        SimpleSerializers.serializeString(value.getTitle(), jgen, context);
        jgen.writeFieldName("podcastTitle");
        SimpleSerializers.serializeString(value.getPodcastTitle(), jgen, context);
        jgen.writeFieldName("contentTraits");
        // Content traits use the shared Podcast.MidaTo serializer, just as upsells do.
        ContentTraitsSerializer.INSTANCE.serialize(value.getContentTraits(), jgen, context);
        jgen.writeFieldName("episodeId");
        SimpleSerializers.serializeString(value.getEpisodeId(), jgen, context);
        jgen.writeFieldName("playDeeplink");
        SimpleSerializers.serializeString(value.getPlayDeeplink(), jgen, context);
        jgen.writeFieldName("authors");
        // Authors is written as an array of strings by StringsSerializer, the counterpart of
        // StringsDeserializer.
        StringsSerializer.INSTANCE.serialize(value.getAuthors(), jgen, context);
        jgen.writeFieldName("podcastShowVariantId");
        SimpleSerializers.serializeString(value.getPodcastShowVariantId(), jgen, context);
    }

}
