/*
 * Writes a BookmarkElement as a JSON object with a single "id" field, and exposes a Jackson module
 * to register it with an ObjectMapper. serialize writes JSON null for a null element; otherwise
 * _serialize opens the object, serializeFields writes the pairs, and the object is closed.
 */
package Podcast.Touch.BookmarkElementInterface.v1_0;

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

    /**
     * Shared instance, added to MODULE by the static block; the private constructor leaves it the
     * only one.
     */
    public final static BookmarkElementSerializer INSTANCE = new BookmarkElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(BookmarkElement.class, INSTANCE);
    }

    private BookmarkElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private void _serialize(BookmarkElement bookmarkElement, JsonGenerator jsonGenerator, SerializerProvider serializers)
        throws IOException
    {

        jsonGenerator.writeStartObject();
        serializeFields(bookmarkElement, jsonGenerator, serializers);
        jsonGenerator.writeEndObject();
    }

    @Override
    public final void serialize(BookmarkElement bookmarkElement, JsonGenerator jsonGenerator, SerializerProvider serializers)
        throws IOException
    {

        if (bookmarkElement == null) {
            jsonGenerator.writeNull();
        } else {
            _serialize(bookmarkElement, jsonGenerator, serializers);
        }
    }

    /**
     * Writes field pairs only, with no braces, so the caller must already have an object open; the
     * "id" name is written whatever the value, and the value itself goes to SimpleSerializers.
     */
    public void serializeFields(BookmarkElement bookmarkElement, JsonGenerator jsonGenerator, SerializerProvider serializers)
        throws IOException
    {

        jsonGenerator.writeFieldName("id");
        SimpleSerializers.serializeString(bookmarkElement.getId(), jsonGenerator, serializers);
    }

}
