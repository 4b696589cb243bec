/*
 * Writes a BookmarkElement as a JSON object through a Jackson generator, as the shared INSTANCE
 * that MODULE binds to that type. serialize writes null for a null element; otherwise it wraps
 * serializeFields in start and end object markers. serializeFields can also be called on its own
 * to emit the two fields into an object that is already open.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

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
    public final static SimpleModule MODULE = new SimpleModule(BookmarkElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(BookmarkElement.class, INSTANCE);
    }

    private BookmarkElementSerializer() {
    }

    /**
     * After registration the mapper uses INSTANCE for BookmarkElement values.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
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
     * Writes id and then totalDurationMilliseconds, and writes each field name every time; how a
     * null value is written is left to the SimpleSerializers helpers. No __type tag is written,
     * and the deserializer accepts objects without one.
     */
    public void serializeFields(BookmarkElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        {
            String toSerializeId = value.getId();
            jgen.writeFieldName("id");
            SimpleSerializers.serializeString(toSerializeId, jgen, provider);
        }
        {
            Long toSerializeTotalDurationMilliseconds = value.getTotalDurationMilliseconds();
            jgen.writeFieldName("totalDurationMilliseconds");
            SimpleSerializers.serializeLong(toSerializeTotalDurationMilliseconds, jgen, provider);
        }
    }

}
