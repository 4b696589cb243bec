/*
 * Converts a CompletedWriteElement into a JSON object through Jackson. The static block builds one
 * shared serializer and a module that maps the type to it. register installs that module on an
 * ObjectMapper, after which the mapper routes CompletedWriteElement values to serialize. serialize
 * handles null and the surrounding braces, and serializeFields writes the eleven named members in
 * a fixed order, handing each value to a helper that matches its type.
 */
package Podcast.CompletedInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CompletedWriteElementSerializer extends JsonSerializer<CompletedWriteElement> {

    public static final SimpleModule MODULE;

    public static final CompletedWriteElementSerializer INSTANCE;

    static {
        // The module is named after the class and versioned 1.0.0. INSTANCE is created before
        // addSerializer so that the module holds the same object callers reach through INSTANCE.
        MODULE = new SimpleModule("Podcast.CompletedInterface.v1_0.CompletedWriteElementSerializer", new Version(1, 0, 0, null, null, null));
        INSTANCE = new CompletedWriteElementSerializer();
        MODULE.addSerializer(CompletedWriteElement.class, INSTANCE);
    }

    private CompletedWriteElementSerializer() {
    }

    /**
     * Until this runs on a given mapper, that mapper does not route CompletedWriteElement through
     * INSTANCE.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final CompletedWriteElement value, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        // A null element becomes the JSON literal null rather than an empty object.
        if (null == value) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Writes only name/value pairs and no braces, so it must be called between writeStartObject
     * and writeEndObject, as serialize does. Every key is written whatever its value.
     */
    public void serializeFields(final CompletedWriteElement value, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        generator.writeFieldName("completed");
        // "completed" goes through the primitive boolean helper, unlike the other scalar members,
        // which use the String and Integer helpers.
        SimpleSerializers.serializePrimitiveBoolean(value.isCompleted(), generator, provider);

        // String field
        generator.writeFieldName("podcastTitle");
        SimpleSerializers.serializeString(value.getPodcastTitle(), generator, provider);

        // String field
        generator.writeFieldName("publishDate");
        SimpleSerializers.serializeString(value.getPublishDate(), generator, provider);

        // String field
        generator.writeFieldName("podcastImage");
        SimpleSerializers.serializeString(value.getPodcastImage(), generator, provider);

        // String field
        generator.writeFieldName("description");
        SimpleSerializers.serializeString(value.getDescription(), generator, provider);

        // String field
        generator.writeFieldName("podcastId");
        SimpleSerializers.serializeString(value.getPodcastId(), generator, provider);

        // String field
        generator.writeFieldName("title");
        SimpleSerializers.serializeString(value.getTitle(), generator, provider);

        // Integer field
        generator.writeFieldName("seasonNumber");
        SimpleSerializers.serializeInteger(value.getSeasonNumber(), generator, provider);

        // List<String> field
        generator.writeFieldName("authors");
        // The authors list is handed to the shared StringsSerializer singleton rather than written
        // inline.
        StringsSerializer.INSTANCE.serialize(value.getAuthors(), generator, provider);

        // String field
        generator.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), generator, provider);

        // String field
        generator.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), generator, provider);
    }
}
