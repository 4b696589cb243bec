/*
 * Writes a BookmarkElement as a JSON object through Jackson; serialize handles null and the object
 * braces, and serializeFields writes the five fields. The static block wraps the single INSTANCE
 * in a SimpleModule, which register adds to an ObjectMapper.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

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
     * Declared before the static block so it is already set when the block registers it.
     */
    public final static BookmarkElementSerializer INSTANCE = new BookmarkElementSerializer();
    public final static SimpleModule MODULE;

    private BookmarkElementSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final BookmarkElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // A null element becomes JSON null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes all five keys in a fixed order whatever their values, leaving null handling to the
     * called serializers, and writes no __type tag, which the deserializer treats as optional. It
     * writes no braces, so it must run between writeStartObject and writeEndObject.
     */
    public void serializeFields(final BookmarkElement value, final JsonGenerator jgen, final SerializerProvider ctxt)
        throws IOException
    {
        jgen.writeFieldName("onPauseSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnPauseSelected(), jgen, ctxt);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, ctxt);
        jgen.writeFieldName("onResumeSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnResumeSelected(), jgen, ctxt);
        jgen.writeFieldName("totalDurationMilliseconds");
        SimpleSerializers.serializeLong(value.getTotalDurationMilliseconds(), jgen, ctxt);
        jgen.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnPlaySelected(), jgen, ctxt);
    }

    static {
        MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.BookmarkElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(BookmarkElement.class, INSTANCE);
    }

}
