/*
 * Writes a BookmarkElement as a JSON object through Jackson, via a SimpleModule registered on an
 * ObjectMapper. serialize writes null or the braces, and serializeFields writes id and
 * totalDurationMilliseconds in that order.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BookmarkElementSerializer extends JsonSerializer<BookmarkElement> {
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.BookmarkElementSerializer", new Version(1, 0, 0, null, null, null));

    public static final BookmarkElementSerializer INSTANCE = new BookmarkElementSerializer();

    static {
        MODULE.addSerializer(BookmarkElement.class, INSTANCE);
    }

    private BookmarkElementSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(BookmarkElementSerializer.MODULE);
    }

    @Override
    public final void serialize(BookmarkElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(final BookmarkElement value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // Both names are written whatever the value, and they match what
        // BookmarkElementDeserializer reads, so the output reads back.
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("totalDurationMilliseconds");
        SimpleSerializers.serializeLong(value.getTotalDurationMilliseconds(), jgen, provider);
    }
}
