/*
 * Writes a BookmarkWriteElement as a JSON object with Jackson, using the same keys the
 * deserializer reads. serialize writes null for a null element, otherwise opens an object, lets
 * serializeFields write every field and closes it. The static block adds the singleton to MODULE,
 * and register installs that module on an ObjectMapper.
 */
package Podcast.BookmarkInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BookmarkWriteElementSerializer extends JsonSerializer<BookmarkWriteElement> {
    public static final BookmarkWriteElementSerializer INSTANCE = new BookmarkWriteElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.BookmarkInterface.v1_0.BookmarkWriteElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(BookmarkWriteElement.class, INSTANCE);
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    private BookmarkWriteElementSerializer() {
    }

    /**
     * Declared final, so subclasses cannot change the null-or-object framing; serializeFields
     * stays overridable.
     */
    @Override
    public final void serialize(final BookmarkWriteElement obj, final JsonGenerator json, final SerializerProvider serializers)
            throws IOException {
        if (obj == null) {
            json.writeNull();
        } else {
            json.writeStartObject();
            serializeFields(obj, json, serializers);
            json.writeEndObject();
        }
    }

    /**
     * Writes all twelve keys in a fixed order whether or not their values are set, leaving null
     * handling to the helpers. It writes no "__type" key, so the deserializer reads this output
     * through its untyped path. It needs a non-null element and an object already open.
     */
    public void serializeFields(final BookmarkWriteElement obj, final JsonGenerator json, final SerializerProvider serializers)
            throws IOException {
        json.writeFieldName("podcastId");
        SimpleSerializers.serializeString(obj.getPodcastId(), json, serializers);
        json.writeFieldName("totalDurationMilliseconds");
        SimpleSerializers.serializeLong(obj.getTotalDurationMilliseconds(), json, serializers);
        json.writeFieldName("progressMilliSeconds");
        SimpleSerializers.serializeLong(obj.getProgressMilliSeconds(), json, serializers);
        json.writeFieldName("title");
        SimpleSerializers.serializeString(obj.getTitle(), json, serializers);
        json.writeFieldName("publishDate");
        SimpleSerializers.serializeString(obj.getPublishDate(), json, serializers);
        json.writeFieldName("image");
        SimpleSerializers.serializeString(obj.getImage(), json, serializers);
        json.writeFieldName("authors");
        // authors goes through StringsSerializer, the counterpart of the StringsDeserializer used
        // when reading.
        StringsSerializer.INSTANCE.serialize(obj.getAuthors(), json, serializers);
        json.writeFieldName("podcastImage");
        SimpleSerializers.serializeString(obj.getPodcastImage(), json, serializers);
        json.writeFieldName("podcastTitle");
        SimpleSerializers.serializeString(obj.getPodcastTitle(), json, serializers);
        json.writeFieldName("description");
        SimpleSerializers.serializeString(obj.getDescription(), json, serializers);
        json.writeFieldName("id");
        // id comes from the inherited getter and matches the "id" key that the deserializer passes
        // to setId.
        SimpleSerializers.serializeString(obj.getId(), json, serializers);
        json.writeFieldName("seasonNumber");
        SimpleSerializers.serializeInteger(obj.getSeasonNumber(), json, serializers);
    }
}
