/*
 * Writes a DownloadWriteElement as a JSON object with Jackson, putting all twenty of its members
 * in a fixed order. serialize writes null for a null value and otherwise puts braces around
 * serializeFields, which writes only the members so it can also serve an object that is already
 * open. Strings and numbers go through SimpleSerializers, while upsells, content traits and
 * authors go through their own serializers. The member names are the ones
 * DownloadWriteElementDeserializer looks for, so the output can be read back by it.
 */
package Podcast.DownloadInterface.v1_0;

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

public class DownloadWriteElementSerializer
        extends JsonSerializer<DownloadWriteElement> {

    public static final DownloadWriteElementSerializer INSTANCE = new DownloadWriteElementSerializer();
    public static final SimpleModule MODULE;

    static {
        // INSTANCE comes earlier in textual order, so it is non-null when it is bound to
        // DownloadWriteElement here.
        MODULE = new SimpleModule("Podcast.DownloadInterface.v1_0.DownloadWriteElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(DownloadWriteElement.class, INSTANCE);
    }

    private DownloadWriteElementSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Declared final, so a subclass can change the output only through serializeFields.
     */
    @Override
    public final void serialize(DownloadWriteElement value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    public void serializeFields(DownloadWriteElement value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        // Each member is written without a check, so unset values still appear in whatever form
        // the delegated serializer gives a null, and readers see all twenty names every time.
        jgen.writeFieldName("podcastTitle");
        SimpleSerializers.serializeString(value.getPodcastTitle(), jgen, provider);
        jgen.writeFieldName("audioUri");
        SimpleSerializers.serializeString(value.getAudioUri(), jgen, provider);
        jgen.writeFieldName("availableUpsells");
        AvailableUpsellsSerializer.INSTANCE.serialize(value.getAvailableUpsells(), jgen, provider);
        jgen.writeFieldName("playbackMode");
        SimpleSerializers.serializeString(value.getPlaybackMode(), jgen, provider);
        jgen.writeFieldName("title");
        SimpleSerializers.serializeString(value.getTitle(), jgen, provider);
        jgen.writeFieldName("podcastShowVariantId");
        SimpleSerializers.serializeString(value.getPodcastShowVariantId(), jgen, provider);
        jgen.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jgen, provider);
        jgen.writeFieldName("podcastImage");
        SimpleSerializers.serializeString(value.getPodcastImage(), jgen, provider);
        jgen.writeFieldName("authors");
        // authors goes through StringsSerializer, the counterpart of the StringsDeserializer that
        // reads this member back.
        StringsSerializer.INSTANCE.serialize(value.getAuthors(), jgen, provider);
        jgen.writeFieldName("contentTraits");
        ContentTraitsSerializer.INSTANCE.serialize(value.getContentTraits(), jgen, provider);
        jgen.writeFieldName("description");
        SimpleSerializers.serializeString(value.getDescription(), jgen, provider);
        jgen.writeFieldName("seasonNumber");
        SimpleSerializers.serializeInteger(value.getSeasonNumber(), jgen, provider);
        jgen.writeFieldName("state");
        SimpleSerializers.serializeString(value.getState(), jgen, provider);
        jgen.writeFieldName("podcastEpisodeVariantId");
        SimpleSerializers.serializeString(value.getPodcastEpisodeVariantId(), jgen, provider);
        jgen.writeFieldName("availabilityDate");
        SimpleSerializers.serializeString(value.getAvailabilityDate(), jgen, provider);
        jgen.writeFieldName("podcastId");
        SimpleSerializers.serializeString(value.getPodcastId(), jgen, provider);
        jgen.writeFieldName("durationMilliseconds");
        // durationMilliseconds is written as a Long and seasonNumber above as an Integer, matching
        // the readers used on input.
        SimpleSerializers.serializeLong(value.getDurationMilliseconds(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("publishDate");
        SimpleSerializers.serializeString(value.getPublishDate(), jgen, provider);
        jgen.writeFieldName("explicit");
        // explicit comes from isExplicit and uses the primitive boolean writer, the only primitive
        // writer among the members.
        SimpleSerializers.serializePrimitiveBoolean(value.isExplicit(), jgen, provider);
    }

}
