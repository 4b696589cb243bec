/*
 * Writes a BookmarkElement as a JSON object with a single id field, or JSON null for a null value.
 * It also packages the writer as a SimpleModule that register adds to an ObjectMapper.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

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

    public final static BookmarkElementSerializer INSTANCE = new BookmarkElementSerializer();
    public final static SimpleModule MODULE;

    private BookmarkElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public final void serialize(BookmarkElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the id name and value, with no __type field. The caller must have opened the
     * object already, as serialize does.
     */
    public void serializeFields(BookmarkElement instance, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(instance.getId(), jgen, provider);
    }

    static {
        // INSTANCE is assigned before this block runs, so the module registers a non-null
        // serializer.
        MODULE = new SimpleModule("Podcast.Touch.VerticalGridTemplateInterface.v1_0.BookmarkElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(BookmarkElement.class, INSTANCE);
    }

}
