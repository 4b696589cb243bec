/*
 * Writes a BookmarksTemplate as a JSON object through a Jackson module that maps the class to one
 * shared serializer. serialize writes null or the braces and delegates the body to
 * serializeFields. serializeFields emits eight fields, own and inherited, in a fixed order, using
 * SimpleSerializers for strings and longs and MethodsSerializer for the four method lists. The
 * field names match those the deserializer in this package reads, and no __type field is emitted.
 */
package Podcast.BookmarkInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BookmarksTemplateSerializer
    extends JsonSerializer<BookmarksTemplate>
{

    public final static BookmarksTemplateSerializer INSTANCE = new BookmarksTemplateSerializer();
    public final static SimpleModule MODULE = new SimpleModule(BookmarksTemplateSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE exist, because static initializers run in textual order.
        MODULE.addSerializer(BookmarksTemplate.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only serializer object.
     */
    private BookmarksTemplateSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(BookmarksTemplate value, JsonGenerator jgen, SerializerProvider provider)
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
     * Every field name is written even when its value is null, and the value encoding, null
     * included, is left to the helper serializers. The order here is fixed, but the deserializer
     * does not depend on it.
     */
    public void serializeFields(BookmarksTemplate value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("header");
        SimpleSerializers.serializeString(value.getHeader(), jgen, provider);
        jgen.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(value.getCacheSeconds(), jgen, provider);
        jgen.writeFieldName("backgroundImage");
        SimpleSerializers.serializeString(value.getBackgroundImage(), jgen, provider);
        jgen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(value.getLaunchMode(), jgen, provider);
        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jgen, provider);
        jgen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), jgen, provider);
    }

}
