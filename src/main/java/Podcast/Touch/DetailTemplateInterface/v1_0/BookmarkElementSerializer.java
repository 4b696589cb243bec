/*
 * Writes a BookmarkElement as a JSON object with the fields "totalDurationMilliseconds" and "id",
 * the counterpart of BookmarkElementDeserializer's plain-object form (no "__type" is written). The
 * single INSTANCE is added to MODULE when the class loads, and register installs that module on an
 * ObjectMapper.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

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
     * The constructor is private, so this stateless object is the only instance.
     */
    public final static BookmarkElementSerializer INSTANCE = new BookmarkElementSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.BookmarkElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(BookmarkElement.class, BookmarkElementSerializer.INSTANCE);
    }

    private BookmarkElementSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final BookmarkElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // A null element becomes a JSON null instead of an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the name/value pairs, without braces, so the caller must already have opened an
     * object. Both fields are written on every call in this fixed order, whatever their values.
     */
    public void serializeFields(final BookmarkElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("totalDurationMilliseconds");
        SimpleSerializers.serializeLong(value.getTotalDurationMilliseconds(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
    }

}
