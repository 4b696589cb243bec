package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Custom JSON serializer for serializing instances of
 * {@link BookmarkElement} into JSON.
 *
 */
public class BookmarkElementSerializer extends JsonSerializer<BookmarkElement> {

    /**
     * Singleton instance.
     */
    public static final BookmarkElementSerializer INSTANCE = new BookmarkElementSerializer();

    /**
     * Module for this serializer.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.EpisodesTemplateInterface.v1_0.BookmarkElementSerializer", new Version(1, 0, 0, null, null, null));
    static {
        // The serializer is added once, at class load, and shared by every mapper that registers
        // MODULE.
        MODULE.addSerializer(BookmarkElement.class, INSTANCE);
    }

    /**
     * Private constructor to prevent end users from instantiating instances.
     */
    private BookmarkElementSerializer() {

    }

    /**
     * Register the serializer with the given {@link ObjectMapper}.
     * @param mapper the object mapper
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(BookmarkElement instance, JsonGenerator jg, SerializerProvider provider) throws IOException {
        // A null instance is written as JSON null, and the deserializer reads null back as null.
        if (instance == null) {
            jg.writeNull();
        } else {
            // write json start
            jg.writeStartObject();

            // write the fields
            serializeFields(instance, jg, provider);

            // write json end
            jg.writeEndObject();
        }
    }

    /**
     * This writes only the fields, with no braces, so a caller can embed them in an object it has
     * already opened.
     */
    public void serializeFields(BookmarkElement instance, JsonGenerator jg, SerializerProvider provider) throws IOException {
        // ordering of Properties
        jg.writeFieldName("totalDurationMilliseconds");
        // Both fields are always written, including when their values are null, and in this fixed
        // order.
        SimpleSerializers.serializeLong(instance.getTotalDurationMilliseconds(), jg, provider);
        jg.writeFieldName("id");
        SimpleSerializers.serializeString(instance.getId(), jg, provider);
    }
}
