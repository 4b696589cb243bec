/*
 * Writes a BookmarkElement as a JSON object with id and totalDurationMilliseconds, or as JSON null
 * when the value is null. A single shared instance is wrapped in a Jackson module, and register
 * installs it on an ObjectMapper; serialize writes the braces and serializeFields writes the body.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Serializer for {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElement}.
 * 
 */
public class BookmarkElementSerializer
    extends JsonSerializer<BookmarkElement>
{

    /**
     * The constructor is private, so this is the only instance; it is set before the static block
     * below registers it.
     */
    public final static BookmarkElementSerializer INSTANCE = new BookmarkElementSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(BookmarkElement.class, INSTANCE);
    }

    private BookmarkElementSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(BookmarkElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null element is written as a JSON null, not as an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * <p>
     * Serialize the fields of {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElement}.
     * </p>
     * 
     * @param jgen A {@link com.fasterxml.jackson.core.JsonGenerator} for serializing {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElement}.
     * @param provider A {@link com.fasterxml.jackson.databind.SerializerProvider} for serializing {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElement}.
     */
    public void serializeFields(BookmarkElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Both field names are always written. They match the keys BookmarkElementDeserializer
        // reads, and no "__type" field is written, which that deserializer accepts when the key is
        // absent.
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("totalDurationMilliseconds");
        SimpleSerializers.serializeLong(value.getTotalDurationMilliseconds(), jgen, provider);
    }

}
