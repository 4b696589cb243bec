/*
 * Writes a BookmarkElement as a JSON object with the fields totalDurationMilliseconds and id,
 * which are the names the matching deserializer reads back. serialize writes the braces (or a JSON
 * null) and delegates the fields to serializeFields. The single instance is exposed through a
 * SimpleModule that register adds to an ObjectMapper. No "__type" tag is written here.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BookmarkElementSerializer
    extends JsonSerializer<BookmarkElement>
{

    public final static BookmarkElementSerializer INSTANCE = (new BookmarkElementSerializer());
    public final static SimpleModule MODULE;

    private BookmarkElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(BookmarkElement value, JsonGenerator jsonGenerator, SerializerProvider provider)
        throws IOException
    {
        // A null element becomes JSON null rather than an empty object.
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, provider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes only the name/value pairs, without braces, so the caller must already have opened an
     * object; fields always come in the same order, duration first.
     */
    public void serializeFields(BookmarkElement value, JsonGenerator jsonGenerator, SerializerProvider provider)
        throws IOException
    {
        jsonGenerator.writeFieldName("totalDurationMilliseconds");
        SimpleSerializers.serializeLong(value.getTotalDurationMilliseconds(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jsonGenerator, provider);
    }

    static {
        // As with the deserializer, INSTANCE is already set when this block runs, because static
        // fields are initialized in textual order.
        MODULE = new SimpleModule("Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(BookmarkElement.class, INSTANCE);
    }

}
