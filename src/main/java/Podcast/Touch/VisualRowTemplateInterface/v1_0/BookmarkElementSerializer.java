/*
 * Writes a BookmarkElement as a JSON object holding id and totalDurationMilliseconds. Like the
 * deserializer, it is one shared instance inside a SimpleModule that register installs on an
 * ObjectMapper. serialize handles a null element and the surrounding braces. serializeFields
 * writes only the two name/value pairs, so code that has already opened an object can call it.
 */
package Podcast.Touch.VisualRowTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BookmarkElementSerializer
        extends JsonSerializer<BookmarkElement> {

    public static final BookmarkElementSerializer INSTANCE = new BookmarkElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.VisualRowTemplateInterface.v1_0.BookmarkElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is initialised before this block runs, because static initialisers execute in
        // textual order.
        MODULE.addSerializer(BookmarkElement.class, INSTANCE);
    }

    private BookmarkElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final BookmarkElement bookmarkElement, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException {

        if (bookmarkElement == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(bookmarkElement, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(final BookmarkElement bookmarkElement, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException {
        // Both fields are written for every element, whatever their values; how a null value is
        // encoded is left to SimpleSerializers. No __type field and no inherited TemplateElement
        // fields are emitted, and the field names match the ones the deserializer reads.
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(bookmarkElement.getId(), jgen, provider);
        jgen.writeFieldName("totalDurationMilliseconds");
        SimpleSerializers.serializeLong(bookmarkElement.getTotalDurationMilliseconds(), jgen, provider);
    }


}
