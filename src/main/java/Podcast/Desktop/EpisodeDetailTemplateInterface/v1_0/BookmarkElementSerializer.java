/*
 * Writes a BookmarkElement as a JSON object with onPauseSelected, onResumeSelected,
 * onPlaySelected, totalDurationMilliseconds and id in that order, delegating the lists to
 * MethodsSerializer and the two scalars to SimpleSerializers. No "__type" tag is written, which
 * BookmarkElementDeserializer treats as optional, and no TemplateElement fields are written. The
 * INSTANCE, MODULE and register members follow the same pattern as the deserializer.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JSON serializer class for the Cloud9 structure-JSON protocol.
 */
public class BookmarkElementSerializer
    extends JsonSerializer<BookmarkElement>
{

    /**
     * Built before the static block that adds it to MODULE, since static initializers run in
     * textual order.
     */
    public static final BookmarkElementSerializer INSTANCE = new Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.BookmarkElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.BookmarkElementSerializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(BookmarkElement.class, INSTANCE);
    }

    private BookmarkElementSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final BookmarkElement obj, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // A null element becomes JSON null, which BookmarkElementDeserializer turns back into
        // null.
        if (obj == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(obj, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes every field name even when its getter returns null, so the output always carries all
     * five keys, leaving the null value itself to the delegate serializer. It writes no braces, so
     * a caller must wrap it in writeStartObject and writeEndObject, as serialize does.
     */
    public void serializeFields(final BookmarkElement obj, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("onPauseSelected");
        MethodsSerializer.INSTANCE.serialize(obj.getOnPauseSelected(), jgen, provider);
        jgen.writeFieldName("onResumeSelected");
        MethodsSerializer.INSTANCE.serialize(obj.getOnResumeSelected(), jgen, provider);
        jgen.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(obj.getOnPlaySelected(), jgen, provider);
        jgen.writeFieldName("totalDurationMilliseconds");
        SimpleSerializers.serializeLong(obj.getTotalDurationMilliseconds(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(obj.getId(), jgen, provider);
    }

}
