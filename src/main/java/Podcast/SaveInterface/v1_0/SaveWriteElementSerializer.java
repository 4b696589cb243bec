/*
 * Writes a SaveWriteElement as a JSON object, or as JSON null for a null reference. serialize
 * opens and closes the object, and serializeFields writes the 18 name/value pairs in between.
 * Scalars go through shared simple serializers, while content traits, upsells and authors go
 * through their own serializers. The static block places INSTANCE in MODULE, and register adds
 * that module to an ObjectMapper.
 */
package Podcast.SaveInterface.v1_0;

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

public class SaveWriteElementSerializer extends JsonSerializer<SaveWriteElement> {

    /**
     * Static initializers run in order, so INSTANCE is set before the static block adds it to
     * MODULE, which maps SaveWriteElement to this serializer.
     */
    public static final SaveWriteElementSerializer INSTANCE = new SaveWriteElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.SaveInterface.v1_0.SaveWriteElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(SaveWriteElement.class, INSTANCE);
    }

    private SaveWriteElementSerializer() {
    }

    /**
     * After this call the mapper uses this serializer for SaveWriteElement values.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(SaveWriteElement saveWriteElement, JsonGenerator jsonGenerator,
                                SerializerProvider provider) throws IOException {
        // A null element is written as JSON null, which the matching deserializer reads back as
        // null.
        if (saveWriteElement == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            // serializeFields writes only name/value pairs, so it must run between the start and
            // end object calls.
            serializeFields(saveWriteElement, jsonGenerator, provider);
            jsonGenerator.writeEndObject();
        }

    }

    /**
     * No "__type" tag is written; the deserializer accepts objects that have none. A caller may
     * also use this to add the fields into an object it opened itself.
     */
    public void serializeFields(SaveWriteElement saveWriteElement, JsonGenerator jsonGenerator,
                                SerializerProvider provider) throws IOException {
        // Each field name is written unconditionally in this fixed order, so a getter that returns
        // null still produces an entry. The names match the ones the deserializer looks for.
        jsonGenerator.writeFieldName("podcastShowVariantId");
        SimpleSerializers.serializeString(saveWriteElement.getPodcastShowVariantId(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("saved");
        // saved is a primitive boolean, so there is always a true or false value to write.
        SimpleSerializers.serializePrimitiveBoolean(saveWriteElement.isSaved(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("description");
        SimpleSerializers.serializeString(saveWriteElement.getDescription(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("contentTraits");
        // Nested and list values go through their own serializers, which write the whole sub-value
        // after the field name.
        ContentTraitsSerializer.INSTANCE.serialize(saveWriteElement.getContentTraits(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("seasonNumber");
        SimpleSerializers.serializeInteger(saveWriteElement.getSeasonNumber(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("podcastEpisodeVariantId");
        SimpleSerializers.serializeString(saveWriteElement.getPodcastEpisodeVariantId(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("podcastId");
        SimpleSerializers.serializeString(saveWriteElement.getPodcastId(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("publishDate");
        SimpleSerializers.serializeString(saveWriteElement.getPublishDate(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("totalDurationMilliseconds");
        SimpleSerializers.serializeLong(saveWriteElement.getTotalDurationMilliseconds(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("availabilityDate");
        SimpleSerializers.serializeString(saveWriteElement.getAvailabilityDate(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("availableUpsells");
        AvailableUpsellsSerializer.INSTANCE.serialize(saveWriteElement.getAvailableUpsells(), jsonGenerator,
                provider);
        jsonGenerator.writeFieldName("podcastImage");
        SimpleSerializers.serializeString(saveWriteElement.getPodcastImage(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("playbackMode");
        SimpleSerializers.serializeString(saveWriteElement.getPlaybackMode(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("image");
        SimpleSerializers.serializeString(saveWriteElement.getImage(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("authors");
        StringsSerializer.INSTANCE.serialize(saveWriteElement.getAuthors(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("id");
        SimpleSerializers.serializeString(saveWriteElement.getId(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("podcastTitle");
        SimpleSerializers.serializeString(saveWriteElement.getPodcastTitle(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("title");
        SimpleSerializers.serializeString(saveWriteElement.getTitle(), jsonGenerator, provider);
    }
}
